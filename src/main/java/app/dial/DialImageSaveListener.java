/*
 * Copies a file that Glide has finished downloading to the fixed path targetPath, and logs both
 * success and failure. The listener must be attached to a Glide request whose resource is a File;
 * on success, the downloaded file is streamed into targetPath in 1 KB chunks.
 */
package app.dial;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.AppLogger;

public final class DialImageSaveListener implements com.bumptech.glide.request.RequestListener {

    public final String targetPath;


    public DialImageSaveListener(String targetPath) {

        this.targetPath = targetPath;
    }

    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException glideException, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {

        AppLogger.log("下载图片失败！！！");

        return false;
    }

    @Override
    public boolean onResourceReady(Object resourceObject, Object model, com.bumptech.glide.request.target.Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {

        // The request must load a File, so any other resource type fails this cast.
        File resource = (File) resourceObject;

        AppLogger.log("下载图片成功, 地址：" + (resource != null ? resource.getAbsolutePath() : null));


        // 重新生成一个副本
        File filesrc = new File(targetPath);

        if (filesrc.exists()) {

            try {
                filesrc.createNewFile();
            } catch (IOException e) {
                // The generic cast is erased, so the IOException leaves this callback unchanged
                // even though it is not declared.
                throw rethrow(e);
            }
        }

        FileInputStream inputStream = null;

        FileOutputStream outputStream = null;
        try {

            inputStream = new FileInputStream(resource);

            // Opening the stream creates the target file, or truncates it if it already exists.
            outputStream = new FileOutputStream(filesrc);

            byte[] b = new byte[1024];

            int length;
            // read returns -1 at end of stream, which stops the loop; each pass writes only the
            // bytes just read.
            while ((length = inputStream.read(b)) > 0) {
                outputStream.write(b, 0, length);
            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            try {

                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }

            } catch (IOException e) {

                e.printStackTrace();

            }
        }

        // Returning false lets Glide still hand the resource to the target.
        return false;

    }

    // 不经声明原样抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
