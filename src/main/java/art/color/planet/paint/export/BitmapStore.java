/*
 * Turns SVG puzzles into bitmaps and writes bitmaps to storage. renderPicture colours the paths
 * listed by a paint entity and draws the picture centred in a 1080-pixel square. renderPreview
 * draws only the filled paths. loadWatermarkedBitmap reads the saved complete image, or the
 * thumbnail if there is none, and can stamp a watermark scaled against a 1080-pixel reference. The
 * save methods encode PNG or JPEG to the gallery, the complete file, the share file, or a
 * temporary thumbnail that is then promoted.
 */
package art.color.planet.paint.export;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.paint.svg.ColorParser;
import art.color.planet.paint.paint.svg.SvgDocument;
import art.color.planet.paint.utils.AppUtils;

import com.calvara.app.context.BaseApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BitmapStore {

    public static Bitmap renderPicture(SvgDocument svg,
                                       PaintDataEntity entity) {
        // This mutates the passed SvgDocument: each listed id gets its path's target colour. An id
        // with no element yields null, which fails the instanceof test and is skipped.
        for (String id : entity.getPaintData()) {
            SvgDocument.SvgElement element = svg.getElementById(id);
            if (element instanceof SvgDocument.SvgPath) {
                element.setFillColor(((SvgDocument.SvgPath) element).getTargetColor());
            }
        }

        // The aspect ratio picks which side fills 1080. For a 200x100 viewBox, swa is 2, so finalW
        // is 1080 and finalH is 540.
        float swa = svg.getViewBox().width() / svg.getViewBox().height();
        float finalW;
        float finalH;

        if (swa > 1) {
            //横向
            finalW = 1080;
            finalH = 1080 / swa;
        }else {
            finalW = 1080 * swa;
            finalH = 1080;
        }

        // These margins centre the picture. In the 540-high case, marginY is (1080 - 540) / 2 =
        // 270, so the crop box spans y 270 to 810.
        float marginX = (1080 - finalW) / 2;
        float marginY = (1080 - finalH) / 2;

        RectF cropBx = new RectF(marginX, marginY, marginX + finalW, marginY + finalH);

        Paint p = new Paint();
        Bitmap bitmap;
        // RGB_565 has no alpha. The whole square is first filled white, and the image-type
        // background colour covers only the crop box, so letterbox bands stay white.
        bitmap = Bitmap.createBitmap(1080, 1080, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        p.setColor(ColorParser.getBackgroundColor(entity.getImageType()));
        canvas.drawRect(cropBx, p);


        // The picture is recorded at the crop box's integer size with an identity matrix, then
        // drawn into the crop box.
        canvas.drawPicture(svg.renderToPicture((int) cropBx.width(), (int) cropBx.height(), new Matrix()), cropBx);

        return bitmap;
    }

    /**
     * If the complete file does not exist, the thumbnail is used instead. Any exception is caught,
     * and whatever bitmap was decoded so far is returned, or null. A null isUseWaterMark fails on
     * unboxing inside the try, so the unwatermarked bitmap comes back.
     */
    public static Bitmap loadWatermarkedBitmap(String name, Boolean isUseWaterMark) {
        Bitmap bitmap = null;
        try {
            File f = PaintFileUtils.getCompleteFile(name);
            if (!f.exists()) {
                f = PaintFileUtils.getThumbnailFile(name);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A mutable bitmap is required because the watermark is drawn onto it through a
            // Canvas, which rejects immutable bitmaps.
            options.inMutable = true;
            bitmap = BitmapFactory.decodeFile(f.getPath(), options);
            if (isUseWaterMark) {
                //画水印
                float scaleW = bitmap.getWidth() * 1f / 1080;
                float scaleH = bitmap.getHeight() * 1f / 1080;
                //WaterMark
                BitmapFactory.Options insideOption = new BitmapFactory.Options();
                // Turning off density scaling keeps the resource at its stored pixel size, so only
                // scaleW and scaleH size it.
                insideOption.inScaled = false;
                Bitmap waterBmp = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(),
                        R.drawable.watermark, insideOption);
                float bmpW = waterBmp.getWidth() * scaleW;
                float bmpH = waterBmp.getHeight() * scaleH;

                // The watermark is placed in the bottom-right corner, inset by 21 reference pixels
                // on each axis.
                float bmpX = bitmap.getWidth() - bmpW - scaleW * 21;
                float bmpY = bitmap.getHeight() - bmpH - scaleH * 21;

                RectF rect = new RectF(bmpX, bmpY, bmpX + bmpW, bmpY + bmpH);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(waterBmp, null, rect, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Uncoloured paths are hidden only for this render and shown again afterwards, so the preview
     * contains only the coloured regions, on the background colour.
     */
    public static Bitmap renderPreview(SvgDocument svg, int backgroundColor,
                                       int width, int height) {

        // The paths hidden here are collected so that the loop after drawing can make exactly
        // these paths visible again.
        List<SvgDocument.SvgPath> uncoloredLines = new ArrayList<>();
        List<SvgDocument.SvgPath> svgPaths = svg.findPaths(svg.getRootElement());
        if (svgPaths != null) {
            for (SvgDocument.SvgPath path : svgPaths) {
                if (!path.isFilled()) {
                    path.setVisible(false);
                    uncoloredLines.add(path);
                }
            }
        }

        Bitmap.Config config = Bitmap.Config.RGB_565;
        Rect cropBx = new Rect(0, 0, width, height);
        Bitmap b = Bitmap.createBitmap(width, height, config);
        Canvas c = new Canvas(b);
        c.drawColor(backgroundColor);
        // The picture is drawn at its own size into the target Rect, so it is stretched to width
        // by height without keeping its aspect ratio.
        c.drawPicture(svg.renderToPicture(), cropBx);

        for (SvgDocument.SvgPath path : uncoloredLines) {
            path.setVisible(true);
        }

        return b;

    }

    public static boolean saveToGallery(String username, Bitmap bitmap) {

        // The file name carries the time to the second, so saves in different seconds get
        // different names.
        String miao = new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH).format(new Date());
        String fileName = "ColorPlanet_" + miao + ".png";

        OutputStream outputStream = null;
        try {
            Uri url;
            // On Android 10 and later, the image goes through MediaStore under Pictures/Color
            // Planet. Older versions write a file straight into the public Pictures directory and
            // return false if the folder cannot be created.
            if (AppUtils.isAndroid10Plus) {
                //androidQ及以上版本

                Context context = BaseApplication.getInstance();
                if (context == null) {
                    return false;
                }

                ContentResolver contentResolver = context.getContentResolver();

                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Color Planet");

                url = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                outputStream = contentResolver.openOutputStream(url);
            } else {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Color Planet");
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        return false;
                    }
                }
                File file = new File(dir, fileName);
                url = Uri.fromFile(file);
                outputStream = new FileOutputStream(file);
            }

            boolean result = false;
            // A null bitmap gives false, but the stream is still flushed and the scan broadcast
            // still sent.
            if (bitmap != null) {
                result =  bitmap
                        .compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            }
            outputStream.flush();

            // The broadcast asks the media scanner to index the new image so it shows in gallery
            // apps.
            if (url != null) {
                // Notify the media scanner
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, url);
                BaseApplication.getInstance().sendBroadcast(intent);
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream opened in either branch is closed here on every path. Early returns
            // happen before any stream exists, so it is null then.
            try {
                if (null != outputStream) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when an exception was caught above.
        return false;
    }

    /**
     * Writes JPEG at quality 80 to the complete file, which loadWatermarkedBitmap reads first.
     * Failures are only printed.
     */
    public static void saveJpeg(Bitmap mBitmap, String name) {
        try {
            File file = PaintFileUtils.getCompleteFile(name);
            BufferedOutputStream qbb = new BufferedOutputStream(
                    new FileOutputStream(file));

            try {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, qbb);
                qbb.flush();
            } finally {
                qbb.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes any old share file first, then returns the result of compress. Any exception gives
     * false.
     */
    public static boolean saveTempJpeg(Bitmap mBitmap) {
        try {
            File file = PaintFileUtils.getShareFile();
            if(file.exists()){
                file.delete();
            }
            BufferedOutputStream qbb = new BufferedOutputStream(
                    new FileOutputStream(file));

            boolean result;
            try {
                result = mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, qbb);
                qbb.flush();
            } finally {
                qbb.close();
            }
            return result;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The thumbnail is written to a temporary file and promoted only after its stream is closed.
     * Only IOException is caught here; other exceptions reach the caller.
     */
    public static void saveJpegAndNotify(Bitmap mBitmap, String name) {
        try {
            File file = PaintFileUtils.getThumbnailTempFile(name);
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedOutputStream qbb = new BufferedOutputStream(
                    new FileOutputStream(file));

            try {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, qbb);
                qbb.flush();
            } finally {
                qbb.close();
            }


            PaintFileUtils.promoteThumbnail(name);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
