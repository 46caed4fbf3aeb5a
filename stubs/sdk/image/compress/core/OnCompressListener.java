// Stand-in for the listener of a Luban-style image compressor (image.compress.core, not served).
// ImageCompressor calls these on the main thread.
package image.compress.core;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
