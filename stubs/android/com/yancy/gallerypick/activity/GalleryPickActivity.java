// Stand-in for GalleryPick's picker screen: asks the device's document picker for images, copies (or crops) them to files and calls back with their paths.
package com.yancy.gallerypick.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class GalleryPickActivity extends Activity {

    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalleryConfig config = GalleryPick.getInstance().getGalleryConfig();
        if (config == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.isMultiSelect());
            try {
                startActivityForResult(pick, PICK);
            } catch (ActivityNotFoundException e) {
                done(config.getIHandlerCallBack(), null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GalleryConfig config = GalleryPick.getInstance().getGalleryConfig();
        IHandlerCallBack callBack = config.getIHandlerCallBack();
        if (resultCode != RESULT_OK || data == null) {
            callBack.onCancel();
            callBack.onFinish();
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = config.isMultiSelect() ? config.getMaxSize() : 1;
        List<String> paths = new ArrayList<>();
        try {
            for (int i = 0; i < uris.size() && i < max; i++) {
                paths.add(toFile(uris.get(i), config));
            }
        } catch (IOException e) {
            paths = null;
        }
        done(callBack, paths == null || paths.isEmpty() ? null : paths);
    }

    /** Reports the paths, or an error when there are none, then closes. */
    private void done(IHandlerCallBack callBack, List<String> paths) {
        if (paths != null) {
            callBack.onSuccess(paths);
        } else {
            callBack.onError();
        }
        callBack.onFinish();
        finish();
    }

    /** A file holding the picked image: the file itself, a copy, or the cropped image. */
    private String toFile(Uri uri, GalleryConfig config) throws IOException {
        if (!config.isCrop() && "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "gallery");
        dir.mkdirs();
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            if (config.isCrop()) {
                Bitmap image = BitmapFactory.decodeStream(in);
                if (image == null) {
                    throw new IOException("not an image: " + uri);
                }
                File target = new File(dir, "crop_" + System.nanoTime() + ".jpg");
                writeJpeg(crop(image, config), target);
                return target.getAbsolutePath();
            }
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
            File target = new File(dir, "pick_" + System.nanoTime() + "." + (extension == null ? "jpg" : extension));
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
            return target.getAbsolutePath();
        } finally {
            in.close();
        }
    }

    /** The largest centre part with the config's aspect ratio, scaled to its size. */
    private static Bitmap crop(Bitmap image, GalleryConfig config) {
        float aspect = config.getAspectRatioX() / config.getAspectRatioY();
        int width = image.getWidth(), height = image.getHeight();
        int cropWidth = width, cropHeight = Math.round(width / aspect);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * aspect);
        }
        Bitmap part = Bitmap.createBitmap(image, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        int outWidth = config.getMaxWidth() > 0 ? config.getMaxWidth() : cropWidth;
        int outHeight = config.getMaxHeight() > 0 ? config.getMaxHeight() : cropHeight;
        return Bitmap.createScaledBitmap(part, outWidth, outHeight, true);
    }

    private static void writeJpeg(Bitmap image, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
