// Stand-in for EpMedia (VideoHandle), an FFmpeg wrapper that no registry here serves.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
