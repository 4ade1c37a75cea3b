/*
 * Loads gift images that native code asks for and hands their pixels back one image at a time.
 * requestGiftImage posts the path and name to the Handler that initialize creates, and that
 * Handler asks the activity's gift image repository for the image. The listener decodes the
 * returned bytes to ARGB_8888 bitmaps and queues them in a shared static list. Each update call
 * removes the oldest queued bitmap and passes its raw pixel bytes, width and height to the native
 * OnGiftImageLoaded. initialize must run before requestGiftImage.
 */
package net.renroria.Brilaro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Vector;

import net.renroria.mobile.android.image.ImageEvent;
import net.renroria.mobile.android.image.ImageRepository;

public class GiftImageProvider {
  private static final String TAG = "GiftImageProvider";

  /**
   * First-in, first-out queue: addPicture appends at the end and update takes index 0. Both
   * methods lock the same instance.
   */
  private static List<PictureModel> giftImageList = new Vector<PictureModel>();
  private static GiftImageProvider instance = null;
  /**
   * Stays null until initialize runs, and requestGiftImage dereferences it.
   */
  private static Handler messageHandler = null;

  private ImageRepository.ImageEventListener imageEventListener = new ImageRepository.ImageEventListener() {
    @Override
    public void onImageEventSuccess(ImageEvent imageEvent) {
      Log.d(TAG, "Gift image arrived : " + imageEvent);
      byte[] data = imageEvent.getData();
      if (data != null && data.length > 0) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, bitmapOptions);
        // Data that is no image decodes to null, which update() could not hand over.
        if (bitmap != null) {
          addPicture(imageEvent.getTarget(), bitmap);
        }
      }
    }

    // A failed load queues nothing, so update never reports that image to native code.
    @Override
    public void onImageEventFail(String s) {
    }
  };

  public static GiftImageProvider getInstance() {
    if (instance == null) {
      instance = new GiftImageProvider();
    }
    return instance;
  }

  public void initialize() {
    // The no-argument Handler binds to the Looper of the thread that calls initialize, so
    // repository requests run on that thread, whichever thread calls requestGiftImage.
    messageHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        GiftImageModel giftImageModel = (GiftImageModel) msg.obj;
        Log.d(TAG, "Gift image request arrived from native side : " + giftImageModel.getGiftImagePath());
        BrilaroActivity.getInstance().getGiftImageRepo().requestImage(giftImageModel.getGiftImagePath(), giftImageModel.getGiftImageName(), imageEventListener);
      }
    };
  }

  public static void requestGiftImage(String giftImagePath, String giftImageName) {
    final Message message = new Message();
    message.obj = new GiftImageModel(giftImagePath, giftImageName);
    messageHandler.sendMessage(message);
  }

  /**
   * Passes the pixels of the next queued gift image to the native side.
   */
  public synchronized void update() {
    // Passes at most one image per call; an empty queue does nothing.
    if (giftImageList.size() > 0) {
      final PictureModel gift = giftImageList.get(0);
      giftImageList.remove(0);

      int width = gift.getBitmap().getWidth();
      int height = gift.getBitmap().getHeight();

      Log.d(TAG, "profile picture name : " + gift.getTarget());
      Log.d(TAG, "profile picture width : " + width);
      Log.d(TAG, "profile picture height : " + height);

      // Four bytes per pixel, as in ARGB_8888. For example, a 64 by 32 bitmap needs 64 * 32 * 4 =
      // 8192 bytes.
      final int bufferSize = width * height * 4;

      // The entry is already removed from the queue, so if copying fails the image is dropped and
      // never reaches native code.
      try {
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        gift.getBitmap().copyPixelsToBuffer(buffer);
        OnGiftImageLoaded(gift.getTarget(), buffer.array(), width, height);
      } catch (Exception e) {

      }
    }
  }

  public synchronized void addPicture(String target, Bitmap bmp) {
    giftImageList.add(new PictureModel(target, bmp));
  }

  private static native void OnGiftImageLoaded(String giftImagePath, byte[] bitmap, int width, int height);

  static class GiftImageModel {
    private String giftImagePath;
    private String giftImageName;

    public GiftImageModel(String giftImagePath, String giftImageName) {
      this.giftImagePath = giftImagePath;
      this.giftImageName = giftImageName;
    }

    public String getGiftImagePath() {
      return giftImagePath;
    }

    public String getGiftImageName() {
      return giftImageName;
    }
  }
}
