// Stand-in for Google Play Billing (com.android.billingclient:billing) com.android.billingclient.api.QueryProductDetailsParams.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The products {@link BillingClient#queryProductDetailsAsync} looks up. */
public final class QueryProductDetailsParams {

    private final List<Product> products;

    private QueryProductDetailsParams(List<Product> products) {
        this.products = Collections.unmodifiableList(new ArrayList<>(products));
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
            if (products == null || products.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            return new QueryProductDetailsParams(products);
        }
    }

    /** One product id and its type. */
    public static final class Product {
        private final String productId;
        private final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        String getProductId() {
            return productId;
        }

        String getProductType() {
            return productType;
        }

        public static final class Builder {
            private String productId;
            private String productType;

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            public Product build() {
                if (productId == null || productType == null) {
                    throw new IllegalArgumentException("Product id and type must be set.");
                }
                return new Product(productId, productType);
            }
        }
    }
}
