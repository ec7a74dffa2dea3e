/*
 * Reports SDK extension versions from android.os.ext.SdkExtensions and returns 0 when the running
 * API level fails the guard for that query. The nested holder singletons keep each SdkExtensions
 * call inside its own class, reached only after the guard passes.
 */
package unnamed;

import android.os.Build;
import android.os.ext.SdkExtensions;

public final class SdkExtensionVersion {

    public static final SdkExtensionVersion INSTANCE
            = new SdkExtensionVersion();

    public final int getCurrentExtension()
    {
        if (Build.VERSION.SDK_INT >= 33) {
            return SdkExtensionVersion.DevExtension.INSTANCE.getVersion();
        } else {
            return 0;
        }
    }

    public static final class DevExtension {

        public static final DevExtension INSTANCE =
                new SdkExtensionVersion.DevExtension();

        public final int getVersion() {
            return android.os.ext.SdkExtensions.getExtensionVersion(1000000);
        }
    }

    public final int getExtension31()
    {
        final int sdkVersion = Build.VERSION.SDK_INT;
        // Only API 31 and 32 query extension 31; on 33 and above this method also returns 0.
        if ((sdkVersion == 31) || (sdkVersion == 32))
        {
            return Extension31.INSTANCE.getVersion();
        }
        else
        {
            return 0;
        }
    }

    public static final class Extension31 {

        public static final SdkExtensionVersion.Extension31 INSTANCE =
                new SdkExtensionVersion.Extension31();

        public final int getVersion() {
            return SdkExtensions.getExtensionVersion(31);
        }
    }
}
