package app.options;

import java.util.List;

import app.transform.TargetSize;

/**
 * Options of one video conversion batch (TaskDispatcher kind 3): the target size and, per
 * selected video, the name its converted copy is saved under.
 */
public final class SaveOptions {
    public final TargetSize size;
    public final List<String> folders;

    public SaveOptions(TargetSize size, List<String> folders) {
        this.size = size;
        this.folders = folders;
    }
}
