// Stand-in for Google Play Billing (com.android.billingclient:billing) com.android.billingclient.api.QueryProductDetailsParams.
package com.android.billingclient.api;

import java.util.List;

/** The products {@link BillingClient#queryProductDetailsAsync} looks up. */
public final class QueryProductDetailsParams {

    private final List<Product> products;

    private QueryProductDetailsParams(List<Product> products) {
        this.products = products;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    List<Product> getProducts() {
        return products;
    }

    public static final class Builder {
        private List<Product> products;

        public Builder setProductList(List<Product> productList) {
            this.products = productList;
            return this;
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(products);
        }
    }

    /** One product id (its type is not needed by the stand-in). */
    public static final class Product {
        private final String productId;

        private Product(String productId) {
            this.productId = productId;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        String getProductId() {
            return productId;
        }

        public static final class Builder {
            private String productId;

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                return this;
            }

            /**
             * This stub builds a Product without an id or type, while the real library's build
             * throws IllegalArgumentException when either is missing.
             */
            public Product build() {
                return new Product(productId);
            }
        }
    }
}
