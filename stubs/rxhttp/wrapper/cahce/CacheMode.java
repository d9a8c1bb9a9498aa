package rxhttp.wrapper.cahce;

/**
 * Stand-in for RxHttp's CacheMode (rxhttp.wrapper.cahce), which no registry serves: only the mode this
 * app sets.
 */
public enum CacheMode {
    /** Ask the network; when the request fails, answer with the last good reply kept for it. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
