package com.mivorio.dev706873.app761994;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Asynchronous helper to load Bitmaps to drawables.
 *
 * This implementation builds a queue of Bitmaps that need to be loaded
 * and process them asynchronously in a single thread.
 *
 * It stores an internal Bitmap cache to reduce the likelihood
 * of parsing the Bitmap more than once.
 *
 */
public class AsyncImageLoader {

    /** The tag name. */
    private static final String TAG = AsyncImageLoader.class.getName();

    /** Callback(s) once resulting Bitmap has been loaded to drawable. */
    public interface LoadListener {
        /**
         * Called on the handler's thread, never for a cached hit that loadBitmap already returned
         * directly.
         */
        void onLoaded(BitmapDrawable drawable);
    }

    /** Request is stored as tuple of path and callback. */
    final class LoadRequest {
        final String path;
        final LoadListener listener;

        public LoadRequest(final String path, final LoadListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    /** Worker instance using a queue of load requests. */
    final class LoadWorker implements Runnable {
        /**
         * One worker is shared by every thread started for this loader.
         */
        private LoadWorker() 	{ }

        @Override
        public final void run() {
            synchronized (this) {
                while (true) {
                    // Requests are taken from the front, so they are handled in the order
                    // loadBitmap queued them.
                    final LoadRequest request = nextRequest();
                    if (request == null) {
                        break;
                    }
                    // MemoryCache.get expects an existing entry, so contains must be checked
                    // before get.
                    if (cache.contains(request.path)) {
                        // A cleared soft reference makes get return null, and the path is decoded
                        // again below.
                        if (cache.get(request.path) != null) {
                            // Post request.
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (request.listener != null) {
                                        // The bitmap is read again on the handler thread because
                                        // its soft reference may be cleared after posting.
                                        Bitmap bitmap = cache.get(request.path);
                                        if (bitmap != null) {
                                            request.listener.onLoaded(new BitmapDrawable(bitmap));
                                        }
                                    }
                                }
                            });
                            continue;
                        }
                    }
                    Context context = null;
                    if (contextRef != null) {
                        context = contextRef.get();
                    }
                    // When the context has been collected the request is dropped and its listener
                    // is never called.
                    if (context != null) {
                        try {
                            final InputStream is =
                                    context.getResources().getAssets().open(request.path);
                            try {
                                Bitmap bitmap = BitmapDecoder.decodeSampled(is);
                                // A null decode result also ends the request with no callback.
                                if (bitmap != null) {
                                    cache.put(request.path, bitmap);
                                    final BitmapDrawable drawable =
                                            new BitmapDrawable(context.getResources(), bitmap);
                                    // Post request.
                                    handler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (request.listener != null) {
                                                request.listener.onLoaded(drawable);
                                            }
                                        }
                                    });
                                }
                            } finally {
                                // The stream is closed even if decoding throws; an IOException
                                // from close is swallowed below as well.
                                is.close();
                            }
                        } catch (IOException e) {
                            // Nothing to do here
                        }
                    }
                }
            }
        }
    }

    /**
     * Simple cache system for keeping Bitmaps per instance.
     */
    protected interface BitmapCache {

        Bitmap get(String path);

        void put(String path, Bitmap bitmap);

        boolean contains(String path);

    }

    /**
     * In-memory cache functionality.
     */
    protected final static class MemoryCache implements BitmapCache {

        private final HashMap<String, SoftReference<Bitmap>> map =
                new HashMap<String, SoftReference<Bitmap>>();

        public MemoryCache() {
            // Nothing to do here yet
        }

        @Override
        public final synchronized Bitmap get(final String path) {
            return map.get(path).get();
        }

        @Override
        public final synchronized void put(final String path, final Bitmap bitmap) {
                map.put(path, new SoftReference<Bitmap>(bitmap));
        }

        @Override
        public final synchronized boolean contains(String path) {
            return map.containsKey(path);
        }

    }

    /** Reference to context object */
    private WeakReference<Context> contextRef = null;

    /** Cache storing the loaded bitmaps. */
    final BitmapCache cache;
    /** Worker instance processing queue. */
    private final LoadWorker worker;
    /** Load request queue. */
    private final ArrayList<LoadRequest> queue;
    /** Handler for posting callback. */
    private final Handler handler;
    /** Thread executing the queue. */
    private Thread thread;

    /** Creates a new instance of AsyncImageLoader. */
    private AsyncImageLoader(final BitmapCache cache, Context context) {
        // The handler binds to the calling thread's Looper, so the loader must be created on a
        // thread that has one; callbacks run there.
        this.handler = new Handler();
        this.worker = new LoadWorker();
        this.cache = cache;
        this.queue = new ArrayList<LoadRequest>();
        this.thread = new Thread(worker);
        // The context is held weakly so queued work does not keep it alive.
        this.contextRef = new WeakReference<Context>(context);
    }

    /**
     * Creates a new AsyncImageLoader storing the cache in memory.
     *
     * @return AsyncImageLoader instance.
     */
    public static AsyncImageLoader create(Context context) {
        return new AsyncImageLoader(new MemoryCache(), context);
    }

    /**
     * Takes the next request, or null once the queue is empty. Then the worker's thread ends, and
     * a fresh thread is left for loadBitmap to start.
     */
    private synchronized LoadRequest nextRequest() {
        if (queue.isEmpty()) {
            this.thread = new Thread(worker);
            return null;
        }
        return queue.remove(0);
    }

    /**
     * Loads the image from the given path.
     *
     * This method returns the drawable immediately if a Bitmap exists for this path.
     * Otherwise the load request will be added to queue and processed
     * asynchronously, and null is returned.
     *
     * @param path path to the asset image.
     * @param listener callback receiving the drawable once loaded.
     */
    public final synchronized BitmapDrawable loadBitmap(final String path, final LoadListener listener) {
        // A cached hit is returned at once and the listener is not called.
        if (cache.contains(path)) {
            Bitmap bitmap = cache.get(path);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
           }
        }
        LoadRequest request = new LoadRequest(path, listener);
        this.queue.add(request);
        // A terminated thread cannot be restarted, so a new one is created; a thread that is still
        // running picks up the new request from the queue.
        if (this.thread.getState() == Thread.State.NEW) {
            this.thread.start();
        } else if (this.thread.getState() == Thread.State.TERMINATED) {
            this.thread = new Thread(worker);
            this.thread.start();
        }
        // Null means the drawable will arrive through the listener, if at all.
        return null;
    }
}
