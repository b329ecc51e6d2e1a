/*
 * Turns an SVG coloring into an H.264 MP4 that shows the finished picture first, then replays its
 * paths being filled in the order of an id list. saveVideoWithID picks the destination (a
 * MediaStore video entry on Android 10+, otherwise a file under the public Pictures folder) and
 * derives the video length from the number of ids. It then hands an output stream to createVideo.
 * createVideo feeds raw frames through MediaCodec into a MediaMuxer temp file, then copies that
 * file into the stream. Each frame is converted to semi-planar YUV by encodeYUV420SP, optionally
 * with a WaterMark blended in. The shared SvgDocument is mutated along the way: its paths get
 * their target fill colors.
 */
package art.color.planet.paint.helper;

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
import art.color.planet.paint.paint.svg.SvgDocument;
import art.color.planet.paint.paint.svg.SVGUtils;
import art.color.planet.paint.utils.AppUtils;

import com.calvara.app.core.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * MediaMuxer, used by createVideo, exists only from API 18 (JELLY_BEAN_MR2), hence the annotation.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class SVGVideoHelper {

    /**
     * getWaterMark places the watermark from these constants, not from the size passed to
     * createVideo, so the two must agree for the watermark to land in the corner.
     */
    private static final int VIDEO_WIDTH = 1080;

    private static final int VIDEO_HEIGHT = 1080;

    /**
     * Gap in pixels between the watermark and the right and bottom edges of the frame.
     */
    private static final int WATERMARK_PADDING = 21;


    private static final String MIME_TYPE_VIDEO_AVC = MediaFormat.MIMETYPE_VIDEO_AVC; // H.264 Advanced Video

    /**
     * Created in the paint directory, deleted before each run and again after a successful copy.
     */
    private static final String TEMP_FILE_NAME = "temp.mp4";

    private static final int FRAME_RATE = 30; // 30 fps

    private static final int I_FRAME_INTERVAL = 5; // 5 seconds between I-frames

    /**
     * Target encoder bit rate in bits per second (2 Mbit/s).
     */
    private static final int BIT_RATE = 2000000;

    /**
     * Extra one second, in milliseconds, added after the last path so the finished image stays on
     * screen; createVideo subtracts it again when mapping time to a path index.
     */
    private static final long VIDEO_END_DURATION = 1 * 1000L;

    /**
     * Dequeue timeout in microseconds; it is short, so the encode loop polls input and output
     * alternately.
     */
    private static final long TIMEOUT_US = 100L;

    /**
     * Declares the input layout the encoder expects; it must match what encodeYUV420SP writes: a
     * full Y plane followed by interleaved U,V pairs.
     */
    private static final int COLOR_FORMAT = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;

    /**
     * Shared with the caller and modified by createVideo, which sets each path's fill color.
     */
    private SvgDocument svg;

    /**
     * Paint order: element ids drawn one after another as time advances.
     */
    private List<String> idList;

    /**
     * Copies the id list so later changes by the caller cannot alter the paint order.
     */
    public SVGVideoHelper(@NonNull SvgDocument svg, @NonNull List<String> idList) {
        this.svg = svg;
        this.idList = new ArrayList<>(idList);
    }

    /**
     * Converts the bitmap to a YUV420 semi-planar buffer of width*height*3/2 bytes. For 1080x1080
     * that is 1,166,400 Y bytes plus 583,200 chroma bytes, 1,749,600 in total.
     */
    private static byte[] encodeYUV420SP(Bitmap bitmap, @Nullable WaterMark watermark) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Blending happens on this copied array, so the watermark never enters the bitmap, which
        // createVideo keeps drawing onto across frames.
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);

        if (watermark != null) {
            watermark.blendInto(argb, width, height);
        }

        int frameSize = width * height;
        byte[] yuv = new byte[width * height * 3 / 2];
        int yIndex = 0;
        int uvIndex = frameSize;

        int R, G, B, Y, U, V;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // The alpha byte is ignored; pixels read from the RGB_565 bitmaps here are opaque.
                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = (argb[index] & 0xff);
                double red = R, green = G, blue = B;
                // BT.601 full-range weights. Example: white (255,255,255) gives Y=255,
                // U=-43.095-84.405+127.5+128=128 and V=128.
                Y = (int) (red * 0.299 + green * 0.587 + blue * 0.114);
                U = (int) (red * -0.169 + green * -0.331 + blue * 0.5 + 128);
                V = (int) (red * 0.5 + green * -0.419 + blue * -0.081 + 128);
                // Semi-planar 4:2:0: a full Y plane, then interleaved U and V samples
                //    taken from every other pixel on every other scanline.
                // ---Y---
                yuv[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                // ---UV---
                if (j % 2 == 0 && i % 2 == 0) 
                {
                    // Clamping first matters because casting an out-of-range int such as 256 to
                    // byte would wrap it to 0.
                    yuv[uvIndex++] = (byte)((U<0) ? 0 : ((U > 255) ? 255 : U));
                    yuv[uvIndex++] = (byte)((V<0) ? 0 : ((V > 255) ? 255 : V));
                }

                index++;
            }
        }
        return yuv;
    }

    /**
     * Decodes the watermark with inScaled false so its pixel size is the drawable's own and not
     * scaled by screen density. It then anchors the image at the bottom-right corner. Example: a
     * 200x60 image gets left=1080-200-21=859 and top=1080-60-21=999.
     */
    @Nullable
    private static WaterMark getWaterMark() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap watermark = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.watermark, options);
        int watermarkWidth = watermark.getWidth();
        int watermarkHeight = watermark.getHeight();
        int left = VIDEO_WIDTH - watermarkWidth - WATERMARK_PADDING;
        int top = VIDEO_HEIGHT - watermarkHeight - WATERMARK_PADDING;
        RectF box = new RectF(left, top, left + watermarkWidth, top + watermarkHeight);
        return new WaterMark(watermark, box);
    }

    /**
     * Returns false on null svg or ids, on a null context, or when the folder can't be created. It
     * also returns false on any exception, and otherwise returns createVideo's result. The name
     * argument is passed on as createVideo's background color string.
     */
    public static boolean saveVideoWithID(String path, String name, SvgDocument svg, List<String> idList, boolean paid) {
        if (svg == null || idList == null) {
            return false;
        }
        // Timestamp down to the second makes the file name.
        String time = new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH).format(new Date());
        String timeName = "ColorPlanet_" + time + ".mp4";
        OutputStream stream = null;
        ContentResolver resolver = null;
        Uri saveUri = null;
        boolean success = false;
        try {
            // On Android 10+ the video becomes a MediaStore row under Movies/Color Planet, written
            // through the resolver. Older versions write a plain file under Pictures/Color Planet.
            if (AppUtils.isAndroid10Plus) {
                Context c = AppContext.getContext();
                if (c == null) return false;
                resolver = c.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, timeName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/Color Planet");
                Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                saveUri = resolver.insert(collection, values);
                stream = resolver.openOutputStream(saveUri);
            } else {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Color Planet");
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        return false;
                    }
                }
                File newFile = new File(dir, timeName);
                saveUri = Uri.fromFile(newFile);
                stream = new FileOutputStream(newFile);
            }
            int svgCount = idList.size();
            float unitTime = 1000.f;
            float jumpSize;
            // jumpSize is how many paths are shown per second; it grows with the path count so
            // long drawings stay shorter.
            if (svgCount <= 500)
                jumpSize = 120.f;
            else if (svgCount <= 1000)
                jumpSize = 150.f;
            else if (svgCount <= 1500)
                jumpSize = 180.f;
            else if (svgCount <= 2000)
                jumpSize = 200.f;
            else
                jumpSize = 210.f;
            // Length of the painting phase in milliseconds. Example: 800 ids use jumpSize 150,
            // giving 800000/150 = 5333 ms, and the encoded video then lasts 6333 ms.
            long duration = (long) ((unitTime * svgCount) / jumpSize);
            SVGVideoHelper resHelper = new SVGVideoHelper(svg, idList);
            success = resHelper.createVideo(stream, name, VIDEO_WIDTH, VIDEO_HEIGHT, duration + SVGVideoHelper.VIDEO_END_DURATION, paid);
            if (success && saveUri != null) {
                Context context = AppContext.getContext();
                // Asks the media scanner to index the new video so galleries can see it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveUri);
                context.sendBroadcast(intent);
            }
            return success;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A MediaStore row inserted for a failed encode is removed so no empty entry is left
            // behind.
            if (!success && resolver != null && saveUri != null) {
                resolver.delete(saveUri, null, null);
            }
        }
    }

    /**
     * Encodes to a temp MP4, copies it into outputStream and returns true only if every step
     * finishes. The duration is in milliseconds and includes the closing one-second hold. The
     * given stream is closed in the finally block whether or not encoding succeeds.
     */
    public boolean createVideo(@NonNull OutputStream outputStream, String bgColor, int width, int height, long duration, boolean paid) {
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        InputStream inputStream = null;
        try {
            // Encoder configuration.
            File testFile = new File(FileHelper.getPaintDir(), TEMP_FILE_NAME);
            // MediaMuxer writes to a path, so any leftover temp file must be removed first;
            // failing to delete aborts with false.
            if (testFile.exists() && !testFile.delete()) {
                return false;
            }

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            muxer = new MediaMuxer(testFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE_VIDEO_AVC, width, height);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, COLOR_FORMAT);


            // Above Android 11 the software AVC encoder is tried by name first; if it can't be
            // created, the default AVC encoder is used.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                try {
                    encoder = MediaCodec.createByCodecName("OMX.google.h264.encoder");
                } catch (Exception e) {
                    // Fall back to the default AVC encoder below.
                }
            }
            if (encoder == null) {
                encoder = MediaCodec.createEncoderByType(MIME_TYPE_VIDEO_AVC);
            }
            // No input surface is configured, so frames go in as byte buffers and their layout
            // must match COLOR_FORMAT.
            encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            // Fit the SVG's view box inside the video frame, centered
            float svgRatio = svg.getViewBox().width() / svg.getViewBox().height();
            float drawWidth, drawHeight;
            // Example: an 800x600 view box gives ratio 1.333, drawWidth 1080, drawHeight 810 and
            // marginY 135; paintRectF is where the background color rectangle is drawn.
            if (svgRatio > 1) {
                drawWidth = width;
                drawHeight = drawWidth / svgRatio;
            } else {
                drawHeight = height;
                drawWidth = drawHeight * svgRatio;
            }
            float marginX = (width - drawWidth) / 2f;
            float marginY = (height - drawHeight) / 2f;

            float drawX = marginX;
            float drawY = marginY;
            RectF paintRectF = new RectF(drawX, drawY, drawX + drawWidth, drawY + drawHeight);

            WaterMark watermark = null;
            // The watermark is built only when paid is true; otherwise null is passed to
            // encodeYUV420SP.
            if (paid) {
                watermark = getWaterMark();
            }

            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            int bgSvgColor = SVGUtils.getSvgBackgroundColor(bgColor);
            // Identity matrix used both for rendering the picture and for the per-frame path
            // canvas, so paths drawn later line up with the rendered picture.
            Matrix matrix = new Matrix();





            // Base image for the progressive frames: white, then the background rectangle, then
            // the SVG in its current state. Later frames draw newly reached paths onto this same
            // bitmap, so it accumulates.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);

            p.setColor(bgSvgColor);
            canvas.drawRect(paintRectF, p);

            // Renders whatever fills the elements hold at this moment, before the first frame sets
            // them to their target colors.
            Picture picture = svg.renderToPicture(width, height, matrix);
            canvas.drawPicture(picture);


            // Standard MediaCodec API stuff
            ByteBuffer[] encoderInputBuffers = encoder.getInputBuffers();
            ByteBuffer[] outputBuffers = encoder.getOutputBuffers();
            int trackIndex = 0;

            // This is how much time each frame of the video will get
            float timePerFrame = 1000000 / ((float)FRAME_RATE);
            long presentationTimeUs;
            int idIndex = 0;
            int frameCount = 0;
            long currentTime = 0;
            boolean outputDone = false;
            do {
                // Get which frame is a buffer that is ready to be filled with data
                int inputBufferIndex = currentTime < duration ? encoder.dequeueInputBuffer(TIMEOUT_US) : -1;
                if (inputBufferIndex >= 0) {
                    // Figure out how many milliseconds this frame happened at
                    presentationTimeUs = (long) (frameCount * timePerFrame);
                    // currentTime only advances when an input buffer was obtained. Once it reaches
                    // duration, that frame is queued with end of stream and no more input is taken.
                    currentTime = presentationTimeUs / 1000L;

                    // Maps elapsed time to the last path index to show. With 800 ids and duration
                    // 6333, the divisor is 5333, and at 1500 ms 800*1500/5333=225 gives index 224.
                    // At time 0 the index is -1, so nothing is drawn. During the closing second
                    // the value exceeds the list, so it is clamped to the last id.
                    int paintIndex = (int) (idList.size()* (currentTime) / (duration - VIDEO_END_DURATION)) - 1;
                    if (paintIndex >= idList.size()) {
                        paintIndex = idList.size() - 1;
                    }

                    byte[] frameData;
                    canvas = new Canvas(bitmap);
                    canvas.save();
                    canvas.setMatrix(matrix);
                    // idIndex persists across frames, so each path is drawn exactly once onto the
                    // accumulating bitmap, and every frame shows all paths reached so far.
                    for(; idIndex <= paintIndex; ++idIndex) {
                        String id = idList.get(idIndex);
                        SvgDocument.SvgElement element = svg.getElementById(id);
                        // Ids that resolve to anything other than an SvgPath are skipped; paths
                        // are filled with their target color.
                        if (element instanceof SvgDocument.SvgPath) {
                            p.setColor(((SvgDocument.SvgPath)element).getTargetColor());
                            canvas.drawPath(((SvgDocument.SvgPath)element).getPath(), p);
                        }
                    }
                    canvas.restore();




                    // Only the first frame (frameCount 0) differs. It sets every path's fill to
                    // its target color on the shared SvgDocument and renders that finished picture
                    // into a separate bitmap. The video therefore opens on the completed image,
                    // while later frames build on the bitmap rendered earlier.
                    if (frameCount > 0) {
                        frameData = encodeYUV420SP(bitmap, watermark);
                    } else {
                        for(String id :idList) {
                            SvgDocument.SvgElement element = svg.getElementById(id);
                            if (element instanceof SvgDocument.SvgPath) {
                                element.setFillColor(((SvgDocument.SvgPath)element).getTargetColor());
                            }
                        }
                        Bitmap bgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                        canvas = new Canvas(bgBitmap);
                        canvas.drawColor(Color.WHITE);

                        p.setColor(bgSvgColor);
                        canvas.drawRect(paintRectF, p);

                        canvas.drawPicture(svg.renderToPicture(width, height, new Matrix()));
                        frameData = encodeYUV420SP(bgBitmap, watermark);
                    }
                    ByteBuffer inputBuffer = null;
                    // The index comes from dequeueInputBuffer and selects from the array fetched
                    // before the loop.
                    inputBuffer = encoderInputBuffers[inputBufferIndex];
                    // Insert frame data into inputBuffer
                    inputBuffer.clear();
                    inputBuffer.put(frameData);
                    // Queue up that data as a new frame of video data
                    encoder.queueInputBuffer(inputBufferIndex, 0, frameData.length, presentationTimeUs,
                            currentTime >= duration ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    frameCount += 1;
                }

                // Check if the encoder has output for our MediaMuxer
                int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);

                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // wait
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The muxer can start only after the encoder reports its real output format;
                    // writing samples before this point would fail. The format carries the codec
                    // config, which is why config-only buffers are skipped below.
                    trackIndex = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    outputBuffers = encoder.getOutputBuffers();
                } else if (encoderStatus >= 0) {
                    // If everything is fine, write our data to our output MediaMuxer file
                    ByteBuffer encodedData = outputBuffers[encoderStatus];
                    // Buffers of size zero or holding only codec config carry no sample data and
                    // are released without being written.
                    if (bufferInfo.size != 0 && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        encodedData.position(bufferInfo.offset);
                        encodedData.limit(bufferInfo.offset + bufferInfo.size);
                        muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
                    }
                    encoder.releaseOutputBuffer(encoderStatus, false);
                    // The loop ends only when the end-of-stream buffer comes out of the encoder.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                }
            } while (!outputDone);

            encoder.stop();
            encoder.release();
            encoder = null;
            // Stopping the muxer finalizes the MP4, so the temp file is complete before it is
            // copied.
            muxer.stop();
            muxer.release();
            muxer = null;

            // Time to write to our output stream
            inputStream = new FileInputStream(testFile);
            int count;
            byte[] buffer = new byte[8192];
            // Copies the temp file in 8 KB chunks, flushing after each one.
            while ((count = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, count);
                outputStream.flush();
            }

            // Delete our temporary file; the result does not depend on it
            if (testFile.exists()) {
                testFile.delete();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // After a normal shutdown the codec and muxer are already released and set to null;
            // this block handles only exit paths that threw.
            if (encoder != null) {
                try {
                    encoder.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Closes the caller's stream too; saveVideoWithID closes it again in its own finally.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * A watermark image held as ARGB pixels plus its target rectangle in frame coordinates.
     */
    private static class WaterMark {

        private Rect bounds;

        private int[] pixels;

        /**
         * Rounds the box into integer bounds and reads a width-by-height block from the bitmap's
         * top-left corner. getWaterMark sizes the box to the bitmap, so the two match.
         */
        private WaterMark(Bitmap bitmap, RectF box) {
            bounds = new Rect();
            box.round(bounds);
            int width = this.bounds.width();
            int height = this.bounds.height();
            this.pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        }

        /**
         * Blends each watermark pixel over the frame using the watermark's alpha; bounds must lie
         * inside the frame, and width is the frame's row stride. Example: alpha 128 gives p≈0.502
         * and a≈0.498, so frame red 0 under watermark red 255 becomes 128.
         */
        private void blendInto(int[] argb, int width, int height) {
            int wWidth = bounds.width();
            int wHeight = bounds.height();

            // Row offsets in the frame and in the watermark.
            for (int y = 0; y < wHeight; y++) {
                // offset is the frame index where row top+y starts; adding left+x reaches the
                // pixel under the watermark.
                int offset = (bounds.top + y) * width;
                // The watermark's own row stride is its width.
                int wOffset = bounds.width() * y;

                for (int x = 0; x < wWidth; x++) {
                    int index = bounds.left + offset + x;
                    int pixelColor1 = argb[index];
                    int r1 = Color.red(pixelColor1);
                    int g1 = Color.green(pixelColor1);
                    int b1 = Color.blue(pixelColor1);

                    int pixelColor2 = pixels[wOffset + x];
                    int r2 = Color.red(pixelColor2);
                    int g2 = Color.green(pixelColor2);
                    int b2 = Color.blue(pixelColor2);

                    // Perform the "over" operator of the alpha composting model, assuming that
                    // the destination alpha is 1.
                    float a = 1 - Color.alpha(pixelColor2) / 255f;
                    float p = Color.alpha(pixelColor2) / 255f;
                    // The result is stored opaque; channel values are truncated by the int casts.
                    argb[index] = Color.argb(255, (int)(a * r1 + p * r2), (int)(a * g1 + p * g2), (int)(a * b1 + p * b2));
                }
            }
        }
    }

}
