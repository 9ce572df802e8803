// Stand-in for EpMedia (VideoHandle), an FFmpeg wrapper that no registry here serves: the command's
// arguments go to the machine's ffmpeg.
package VideoHandle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EpEditor {
    /** Runs ffmpeg with the command's arguments off the calling thread; its exit status decides the answer. */
    public static void execCmd(String cmd, long duration, OnEditorListener listener) {
        new Thread(() -> {
            List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-loglevel", "error"));
            args.addAll(Arrays.asList(cmd.trim().split("\\s+")));
            boolean success;
            try {
                Process process = new ProcessBuilder(args).inheritIO().start();
                success = process.waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                success = false;
            }
            if (success) listener.onSuccess(); else listener.onFailure();
        }).start();
    }
}
