/*
 * Supplies default image-request options and a precision check for the image loader. The static
 * initializer builds DEFAULT_REQUEST_OPTIONS once, at class load, using the main dispatcher's
 * immediate variant and the shared IO scheduler. getAllowInexactSize reads a request's precision
 * to decide whether the loaded image may differ from the requested size.
 */
package coil.util;

import coil.request.CachePolicy;
import coil.request.DefaultRequestOptions;
import coil.request.ImageRequest;
import coil.size.DisplaySizeResolver;
import coil.size.Precision;
import coil.transition.Transition;

import kotlin.NoWhenBranchMatchedException;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.scheduling.DefaultIoScheduler;

public abstract class _Requests {

    /**
     * The default options to use for {@link ImageRequest}s that don't explicitly configure
     * the option.
     */
    public static final DefaultRequestOptions DEFAULT_REQUEST_OPTIONS;

    public static final boolean getAllowInexactSize(ImageRequest request) {
        // The check maps the enum by ordinal: 0 forbids inexact sizes and 1 always allows them.
        int ordinal = request.getPrecision().ordinal();
        if (ordinal == 0) {
            return false;
        }
        if (ordinal != 1) {
            if (ordinal != 2) {
                // Any ordinal above 2 has no mapping here and fails loudly.
                throw new NoWhenBranchMatchedException();
            }
            // For ordinal 2, inexact sizing is allowed only when the request set no size resolver
            // of its own and the resolver it ended up with is a DisplaySizeResolver.
            return request.getDefined().getSizeResolver() == null && (request.getSizeResolver() instanceof DisplaySizeResolver);
        }
        return true;
    }

    static {
        CoroutineDispatcher defaultScheduler = Dispatchers.getDefault();
        MainCoroutineDispatcher handlerContext = Dispatchers.getMain().getImmediate();
        // The bitmap config is borrowed from a default-constructed options object, so it matches
        // that constructor's own default.
        DEFAULT_REQUEST_OPTIONS = new DefaultRequestOptions(handlerContext, DefaultIoScheduler.INSTANCE, DefaultIoScheduler.INSTANCE, DefaultIoScheduler.INSTANCE, Transition.Factory.NONE, Precision.AUTOMATIC, new DefaultRequestOptions().getBitmapConfig(), true, false, null, null, null, CachePolicy.ENABLED, CachePolicy.ENABLED, CachePolicy.ENABLED);
    }
}
