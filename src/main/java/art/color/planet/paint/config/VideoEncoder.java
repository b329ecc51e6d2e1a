/*
 * Turns the order in which an SVG artwork's paths are painted into an H.264 MP4 video, saved to
 * shared media storage. exportVideo picks the destination stream and a length that grows with the
 * number of path ids. It then builds a VideoEncoder, whose encodeVideo drives a MediaCodec encoder
 * and a MediaMuxer through a temporary file. Every frame is drawn on one persistent bitmap that
 * gains the next run of filled paths, then converted to YUV420 semi-planar bytes, with an optional
 * Watermark blended in first. The first frame shows the finished artwork, the following frames
 * replay the painting, and the last second holds the complete image.
 */
package art.color.planet.paint.config;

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
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.paint.svg.ColorParser;
import art.color.planet.paint.paint.svg.SvgDocument;
import art.color.planet.paint.utils.AppUtils;
import com.calvara.app.context.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Renders the painting process of an SVG artwork into an MP4 video.
 **/
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class VideoEncoder {
    /**
     * Element ids in painting order; each id is drawn once, in list order, spread across the
     * frames.
     */
    private List<String> pageIds;
    private SvgDocument renderer;

    /**
     * Copies the id list so later changes to the caller's list do not alter an encode.
     */
    public VideoEncoder(@NonNull SvgDocument renderer, @NonNull List<String> pageIds) {
        this.renderer = renderer;
        this.pageIds = new ArrayList<>(pageIds);
    }

    /**
     * Fills a w*h*3/2 byte array: w*h luma bytes, then one U and one V byte per 2x2 pixel block,
     * interleaved U first. This matches the COLOR_FormatYUV420SemiPlanar format set on the
     * encoder; 1080x1080 gives 1,166,400 Y bytes plus 583,200 UV bytes.
     */
    private static byte[] convertToYuv(Bitmap bitmap, @Nullable Watermark watermark){
        // RGB to YUV420 semi-planar (Y plane followed by interleaved U/V)
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int frameSize = w * h;
        int[] rgb = new int[frameSize];
        bitmap.getPixels(rgb, 0, w, 0, 0, w, h);

        // The watermark is blended into the copied pixel array, so the bitmap itself stays
        // unmarked and keeps accumulating paths for later frames.
        if (watermark != null) {
            watermark.blendOverlay(rgb, w, h);
        }

        byte[] yuv = new byte[frameSize * 3 / 2];
        // yIndex walks both the rgb array and the Y plane, since both are row-major with the same
        // width.
        int yIndex = 0;
        int uvIndex = frameSize;

        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int r = (rgb[yIndex] >> 16) & 0xFF;
                int g = (rgb[yIndex] >> 8) & 0xFF;
                int b = rgb[yIndex] & 0xFF;

                // Casting to short truncates toward zero: white gives (0.299+0.587+0.114)*255 =
                // 255, and pure red gives 76.245, stored as 76.
                short y = (short) (0.299 * r + 0.587 * g + 0.114 * b);
                yuv[yIndex++] = (byte) (y > 255 ? 255 : y < 0 ? 0 : y);

                // Chroma is taken from the top-left pixel of each 2x2 block only; the other three
                // pixels share it.
                if (i % 2 == 0 && j % 2 == 0) {
                    // Pure red gives U = 84.9, stored as 84, and V = 255.5, stored as 255; the
                    // clamps keep every result within 0..255 before the byte cast.
                    short u = (short) (-0.169 * r - 0.331 * g + 0.5 * b + 128);
                    short v = (short) (0.5 * r - 0.419 * g - 0.081 * b + 128);

                    yuv[uvIndex++] = (byte) (u > 255 ? 255 : u < 0 ? 0 : u);
                    yuv[uvIndex++] = (byte) (v > 255 ? 255 : v < 0 ? 0 : v);
                }
            }
        }
        return yuv;
    }

    @Nullable
    private static Watermark loadWatermark() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled = false keeps the decoded bitmap at its stored pixel size instead of scaling it
        // for screen density.
        options.inScaled = false;
        Bitmap watermarkBitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.watermark, options);
        int width = watermarkBitmap.getWidth();
        int height = watermarkBitmap.getHeight();
        int margin = 21;
        // Places the icon at the bottom right of a 1080 by 1080 frame with a 21 px margin; a 200
        // px wide icon gets left = 1080 - 200 - 21 = 859 and a right edge at 1059.
        int left = 1080 - width - margin;
        int top = 1080 - height - margin;
        RectF rectF = new RectF(left, top, left + width, top + height);
        return new Watermark(watermarkBitmap, rectF);
    }

    /**
     *
     * @return true if the video was saved, false otherwise
     */
    public static boolean exportVideo(String filePrefix, String bgColor, SvgDocument renderer, List<String> pageIds, boolean withWatermark) {
        // Returns false with nothing created when either input is null.
        if (renderer == null || pageIds == null) {
            return false;
        }
        // The timestamp has one-second resolution, so two exports within the same second get the
        // same display name.
        String filename = "ColorPlanet_" + new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH).format(new Date()) + ".mp4";
        OutputStream out = null;
        ContentResolver resolver = null;
        Uri uri = null;
        boolean success = false;
        try {
            // On Android 10 and later the video goes through MediaStore into Movies/Color Planet,
            // keeping the content Uri so a failed export can delete the entry. Earlier versions
            // write a plain file under the public Pictures directory.
            if (AppUtils.isAndroid10Plus){
                Context context = BaseApplication.getInstance();
                if (context == null) {
                    return false;
                }
                resolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" + "Color Planet");
                uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                out = resolver.openOutputStream(uri);
            } else {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Color Planet");
                if (!dir.exists() && !dir.mkdirs()) {
                    return false;
                }
                File file = new File(dir, filename);
                uri = Uri.fromFile(file);
                out = new FileOutputStream(file);
            }

            long videoDuration;
            int size = pageIds.size();
            // Duration in milliseconds is the element count divided by a paint rate that rises
            // with the count: 300 ids at 120 per second give 2500 ms, 1200 ids at 180 per second
            // give 6666 ms, and 3000 ids at 210 per second give 14285 ms.
            if (size <= 500) {
                videoDuration = (long) (size*1000f/120);
            } else if (size <= 1000) {
                videoDuration = (long) (size*1000f/150);
            } else if (size <= 1500) {
                videoDuration = (long) (size*1000f/180);
            } else if (size <= 2000) {
                videoDuration = (long) (size*1000f/200);
            } else {
                videoDuration = (long) (size*1000f/210);
            }
            // Frames are square, 1080 pixels a side, the same frame size loadWatermark positions
            // the icon against.
            int radix = 1080;
            VideoEncoder videoEncoder = new VideoEncoder(renderer, pageIds);
            // The extra 1000 ms is a hold at the end: encodeVideo finishes painting at
            // videoDuration minus 1000 and keeps showing the complete image for the last second.
            success = videoEncoder.encodeVideo(out, bgColor, radix, radix, 1000 + videoDuration, withWatermark);
            // inform system gallery to show latest generated filename
            if (success && uri != null) {
                // The scan request lets gallery apps list the new video without waiting for a
                // later media scan.
                BaseApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
            return success;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Only the MediaStore branch sets resolver, so only that branch removes its
            // half-written entry when encoding did not succeed.
            if (!success && resolver != null && uri != null) {
                resolver.delete(uri, null, null);
            }
        }
    }

    /**
     * Generates a video of original art paint process for this artwork.
     */
    public boolean encodeVideo(@NonNull OutputStream out, String bgColor, final int videoWidth, final int videoHeight, final long videoDuration, final boolean withWatermark) {
        InputStream in = null;
        MediaMuxer mediaMuxer = null;
        MediaCodec mediaCodec = null;
        try {
            // MediaMuxer is given a file path, so the video is first muxed into temp.mp4 under the
            // paint root directory and copied to out afterwards. A leftover temp file that cannot
            // be deleted makes the method return false.
            File tempFile = new File(PaintFileUtils.getPaintRootDir(), "temp.mp4");
            if (tempFile.exists() && !tempFile.delete()) {
                return false;
            }

            mediaMuxer = new MediaMuxer(tempFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // H.264 at 2 Mbit/s and 30 frames per second, with a key frame every 5 seconds; the
            // semi-planar color format must match the byte layout convertToYuv produces.
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, videoWidth, videoHeight);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 2000000);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            // Above Android 11 an encoder is first requested by name; if that throws, mediaCodec
            // stays null and the default encoder for the AVC type is created.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                try {
                    mediaCodec = MediaCodec.createByCodecName("OMX.google.h264.encoder");
                } catch (Exception e) {
                    // fall back to the default encoder below
                }
            }
            if (mediaCodec == null) {
                mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            }
            mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();

            RectF documentRect = new RectF();
            // Fits the viewBox inside the frame, keeping its aspect ratio, and centers it: an
            // 800x600 viewBox gives ratio 1.333, an image 1080 by 810, top 135 and rect (0, 135,
            // 1080, 945).
            float documentRatio = renderer.getViewBox().width()/renderer.getViewBox().height();
            float imgWidth, imgHeight;
            if (documentRatio > 1) {
                imgWidth = videoWidth;
                imgHeight = videoWidth/documentRatio;
            } else {
                imgHeight = videoHeight;
                imgWidth = videoHeight*documentRatio;
            }
            float left = (videoWidth - imgWidth)/2F;
            float top = (videoHeight - imgHeight)/2F;
            documentRect.set(left, top, left + imgWidth, top + imgHeight);

            Watermark watermark = null;
            if (withWatermark) {
                watermark = loadWatermark();
            }

            Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int bgColorInt = ColorParser.getBackgroundColor(bgColor);
            Matrix matrix = new Matrix();
            // This bitmap persists across all frames: white, then the background color inside
            // documentRect, then the document as it currently renders, with each frame adding only
            // newly reached paths on top.
            Bitmap bitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            bgPaint.setColor(bgColorInt);
            canvas.drawRect(documentRect, bgPaint);
            // The same Matrix object given to renderToPicture is later set on each frame's canvas,
            // so paths are drawn with whatever mapping it holds after this call.
            Picture picture = renderer.renderToPicture(videoWidth, videoHeight, matrix);
            canvas.drawPicture(picture);
            ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
            ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
            int frameIndex = 0;
            int track = 0;
            long presentationTimeUs = 0;
            long paintProcessEndTimeMs;
            int cursor = 0;
            int size = pageIds.size();

            // outputDone becomes true only when the encoder emits its end-of-stream buffer, which
            // is the loop's only exit.
            boolean isStartRecord = false;
            boolean outputDone = false;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            List<String> pageIds = this.pageIds;
            SvgDocument.SvgElement svgElement;
            do {
                // No more input is taken once the last frame has been queued with end of stream.
                int inputBufferIndex = presentationTimeUs / 1000 < videoDuration ? mediaCodec.dequeueInputBuffer(100) : -1;
                if (inputBufferIndex >= 0) {
                    // Timestamps step by 1/30 s: frame 105 lands at 3,499,999 us and frame 106 at
                    // 3,533,333 us.
                    presentationTimeUs = (long) (frameIndex * 33333.332f);
                    frameIndex++;
                    long timeMs = presentationTimeUs / 1000;
                    // index of the last element painted by this frame
                    int lastIndex = (int) (timeMs * size / (videoDuration - 1000)) - 1;
                    if (lastIndex >= size) {
                        lastIndex = size - 1;
                    }
                    canvas = new Canvas(bitmap);
                    canvas.save();
                    canvas.setMatrix(matrix);
                    // paint only the elements not yet drawn in earlier frames
                    for (; cursor <= lastIndex; cursor++) {
                        String pageId = pageIds.get(cursor);
                        svgElement = renderer.getElementById(pageId);
                        if (svgElement instanceof SvgDocument.SvgPath) {
                            paint.setColor(((SvgDocument.SvgPath) svgElement).getTargetColor());
                            canvas.drawPath(((SvgDocument.SvgPath) svgElement).getPath(), paint);
                        }
                    }
                    canvas.restore();
                    cursor = lastIndex + 1;
                    byte[] data;
                    if (isStartRecord) {
                        // later frames show the painting progress
                        data = convertToYuv(bitmap, watermark);
                    } else {
                        // the first frame shows the finished artwork
                        for (String pageId : pageIds) {
                            svgElement = renderer.getElementById(pageId);
                            if (svgElement instanceof SvgDocument.SvgPath) {
                                svgElement.setFillColor(((SvgDocument.SvgPath) svgElement).getTargetColor());
                            }
                        }
                        // Drawn on a separate bitmap so the progress bitmap is left as it was;
                        // every path now carries its target fill in the shared SvgDocument, and
                        // stays so after encoding.
                        Bitmap firstFrame = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
                        Canvas firstCanvas = new Canvas(firstFrame);
                        firstCanvas.drawColor(Color.WHITE);
                        bgPaint.setColor(bgColorInt);
                        firstCanvas.drawRect(documentRect, bgPaint);
                        picture = renderer.renderToPicture(videoWidth, videoHeight, new Matrix());
                        firstCanvas.drawPicture(picture);

                        isStartRecord = true;
                        data = convertToYuv(firstFrame, watermark);
                    }
                    // clear resets position and limit so put writes the frame from offset 0,
                    // matching the offset 0 and data.length passed to queueInputBuffer.
                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                    ((Buffer) inputBuffer).clear();
                    // The frame whose timestamp first reaches videoDuration carries the
                    // end-of-stream flag; with videoDuration 3500 that is frame 106 at 3533 ms,
                    // after which the gating condition stops further input.
                    inputBuffer.put(data);
                    // pass the encoder YUV image
                    mediaCodec.queueInputBuffer(inputBufferIndex, 0, data.length, presentationTimeUs,
                            presentationTimeUs / 1000 >= videoDuration ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                }

                // Output is drained once per pass with a 100 us timeout, interleaved with input,
                // so both sides progress in the same loop.
                int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 100);
                if (outputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // addTrack must precede start, and samples can be written only once the
                        // muxer has started.
                        track = mediaMuxer.addTrack(mediaCodec.getOutputFormat());
                        mediaMuxer.start();
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        // The output buffer array can be replaced by the encoder, so the local
                        // array is refreshed.
                        outputBuffers = mediaCodec.getOutputBuffers();
                    } else if (outputBufferIndex >= 0) {
                        ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                        // Buffers that carry no data or only codec config are handed back without
                        // being written to the muxer.
                        if (bufferInfo.size != 0 && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                            ((Buffer) outputBuffer).position(bufferInfo.offset);
                            ((Buffer) outputBuffer).limit(bufferInfo.offset + bufferInfo.size);
                            // Position and limit restrict the write to the bytes the encoder
                            // filled.
                            mediaMuxer.writeSampleData(track, outputBuffer, bufferInfo);
                        }
                        // Every dequeued buffer is handed back whether written or not; false means
                        // it is not rendered to a surface.
                        mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            outputDone = true;
                        }
                    }
                }

                paintProcessEndTimeMs = presentationTimeUs / 1000;
            } while (!outputDone);
            // The muxer is stopped before the temp file is read, since stopping finalizes the MP4
            // container.
            mediaCodec.stop();
            mediaCodec.release();
            mediaMuxer.stop();
            mediaMuxer.release();
            in = new FileInputStream(tempFile);
            // Copies the finished MP4 to out in 8 KB chunks, then removes the temp file.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
                out.flush();
            }
            if (tempFile.exists()) {
                tempFile.delete();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // out is closed here too, so the caller's stream is closed whenever this method
            // returns.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs on both success and failure; on success the codec and muxer were already
            // released above.
            if (mediaCodec != null) {
                mediaCodec.release();
            }
            if (mediaMuxer != null) {
                try {
                    mediaMuxer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds the icon's pixels clipped to its rounded bounds and blends them into frames at that
     * fixed position.
     */
    private static class Watermark {
        private int[] views;
        private Rect bounds;

        private Watermark(Bitmap icon, RectF bounds) {
            this.bounds = new Rect();
            // views is sized from the rounded bounds, so the icon must be at least that large for
            // getPixels to fill it.
            bounds.round(this.bounds);
            int viewWidth = this.bounds.width();
            int viewHeight = this.bounds.height();
            views = new int[viewWidth * viewHeight];
            icon.getPixels(views, 0, viewWidth, 0, 0, viewWidth, viewHeight);
        }

        /**
         * Composites the icon over the frame in place: each channel becomes frame*(1-a) + icon*a,
         * with a = icon alpha/255. A channel of 200 under a black icon pixel at alpha 128 becomes
         * 200*0.498 = 99.6, stored as 99, and the result is made opaque. bounds must lie inside
         * the w by h frame for the indexes to stay within rgb.
         */
        private void blendOverlay(int[] rgb, int w, int h) {
            int viewWidth = bounds.width();
            int viewHeight = bounds.height();

            for (int y = 0; y < viewHeight; y++) {
                int yIndex = (y + bounds.top) * w;
                int coverIndex = y * bounds.width();
                for (int x = 0; x < viewWidth; x++) {
                    int index = yIndex + x + bounds.left;
                    int color = rgb[index];
                    int r = Color.red(color);
                    int g = Color.green(color);
                    int b = Color.blue(color);

                    int coverColor = views[coverIndex + x];
                    int coverR = Color.red(coverColor);
                    int coverG = Color.green(coverColor);
                    int coverB = Color.blue(coverColor);
                    float alphaRgb = 1f - (Color.alpha(coverColor) / 255F);
                    float alphaCover = Color.alpha(coverColor) / 255F;

                    int nr = (int) (r*alphaRgb + coverR*alphaCover);
                    int ng = (int) (g*alphaRgb + coverG*alphaCover);
                    int nb = (int) (b*alphaRgb + coverB*alphaCover);
                    rgb[index] = Color.argb(0xff, nr, ng, nb);
                }
            }
        }
    }
}
