// Stand-in for desugar's ThrowableExtension (com.google.devtools.build.android.desugar.runtime,
// served by no registry): the code calls only printStackTrace, which Throwable does itself here.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
