/*
 * Removes the webapps, logs, work and temp directories under the working directory with all their
 * contents, recursing so each directory is emptied before it is deleted.
 */
import java.io.File;

public class CubeCleaner {
    public static void main(String[] args) {
        File f = new File("webapps");
        deleteFolder(f.getAbsoluteFile());
        f = new File("logs");
        deleteFolder(f.getAbsoluteFile());
        f = new File("work");
        deleteFolder(f.getAbsoluteFile());
        f = new File("temp");
        deleteFolder(f.getAbsoluteFile());
    }

    private static void deleteFolder(File file) {
        if (file.exists()) {
            File[] childs = file.listFiles();
            // listFiles() returns null for plain files or on I/O errors
            if (childs != null) {
                for (int i = 0; i < childs.length; i++) {
                    if (childs[i].isDirectory()) {
                        deleteFolder(childs[i]);
                    } else {
                        childs[i].delete();
                    }
                }
            }
            // Deleting a directory only succeeds once it is empty, so a child that could not be
            // deleted leaves this directory in place without any error.
            file.delete();
        }
    }

}
