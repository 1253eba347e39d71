/*
 * Runs a camera capture or a gallery pick chosen by an intent extra, can pass the picked file
 * through CropImageActivity, and reports the resulting file path. onCreate starts the picker with
 * a request code equal to the select type. onActivityResult reads the path, then either starts the
 * crop with code 3 and waits for it to come back, or finishes. Every outcome is reported twice:
 * through setResult to the caller and as a broadcast with action ACTION_IMAGE_SELECT, whose state
 * extra tells OK apart from cancel.
 */
package yu.ji.layout.widget.image;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import yu.ji.layout.YuConfigPreferen;
import yu.ji.layout.tools.Logger;
import yu.ji.layout.ui.activity.YuActivity;
import yu.ji.layout.widget.image.crop.CropImageActivity;

/**
 * 图片选择（摄像头或相册），可选裁切<br>
 * 1.图片选择结束发送广播<br>
 * 2.选择结果同时通过onActivityResult返回<br>
 */
public class ImageSelectActivity extends YuActivity{
    public static final String EXTRA_IMAGE_SELECT_TYPE = "image_select_type";
    public static final int IMAGE_SELECT_CAMERA = 1;
    public static final int IMAGE_SELECT_GRALLY = 2;

    /**
     * Stays -1 when the caller gives no EXTRA_IMAGE_SELECT_TYPE; any value other than 1 or 2 is
     * treated as a cancel.
     */
    private int selectType = -1; // 当前开启类别,1表示摄像头，2表示相册
    public static final String IMAGE_SELECTED_PATH = "imgPath";
    public static final String IMAGE_SELECTED_STATE = "state";
    public final static int IMAGE_SELECTED_STATE_OK = 1;
    public final static int IMAGE_SELECTED_STATE_CANCEL = 2;
    public final static String ACTION_IMAGE_SELECT = "image_select";
    public static final String EXTRA_IMAGE_ISCROP = "iscrop";
    private boolean imageCrop = false;
    /**
     * Request code for the crop step; 3 differs from the camera and gallery codes 1 and 2, so
     * onActivityResult can tell the three results apart.
     */
    private final static int CROP_IAMGE = 0x3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(EXTRA_IMAGE_SELECT_TYPE)) {
            selectType = getIntent().getIntExtra(EXTRA_IMAGE_SELECT_TYPE, -1);
        }

        if (getIntent().hasExtra(EXTRA_IMAGE_ISCROP)) {
            imageCrop = getIntent().getBooleanExtra(EXTRA_IMAGE_ISCROP, false);
        }

        Logger.log("ImageSelectActivity selectType is " + selectType + "imageCrop is " + imageCrop);
        if (selectType != -1) {
            Intent intent = null;
            int requestCode = -1;
            switch (selectType) {
            case IMAGE_SELECT_CAMERA:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                requestCode = IMAGE_SELECT_CAMERA;
                Logger.log("ImageSelectActivity startCamera ");
                // The camera is told to write to CAMERA_IMAGE_PATH only when external storage is
                // mounted.
                if (hasSdCard()) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CAMERA_IMAGE_PATH)));
                    intent.putExtra("return-data", true);
                }
                break;
            case IMAGE_SELECT_GRALLY:
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                requestCode = IMAGE_SELECT_GRALLY;
                Logger.log("ImageSelectActivity startGrally ");
                break;

            default:
                break;
            }
            // An unknown select type leaves both values unset, so the caller gets a cancel result
            // and a cancel broadcast, and the activity closes without launching anything.
            if (intent == null || requestCode == -1) {
                setResult(RESULT_CANCELED);
                Intent res = new Intent(ACTION_IMAGE_SELECT);
                res.putExtra(IMAGE_SELECTED_STATE, IMAGE_SELECTED_STATE_CANCEL);
                sendBroadcast(res);
                finish();
            } else {
                startActivityForResult(intent, requestCode);
            }
        }
    }

    // one file per selection, so a second photo does not overwrite the first
    private final String CAMERA_IMAGE_PATH = YuConfigPreferen.getInstance().getImagePath() + System.currentTimeMillis() + ".jpg";
    private String imgPath = "";

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Any result other than OK, whether from the camera, the gallery or the crop step, ends
        // the whole selection as a cancel, so a cancelled crop discards the picked image.
        if (responseCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            Intent res = new Intent(ACTION_IMAGE_SELECT);
            res.putExtra(IMAGE_SELECTED_STATE, IMAGE_SELECTED_STATE_CANCEL);
            sendBroadcast(res);
            finish();
        } else {
            switch (requestCode) {
            case IMAGE_SELECT_CAMERA:
                // The camera wrote to the file named when it was launched, so the path is known
                // without reading the returned intent.
                imgPath = CAMERA_IMAGE_PATH;
                break;
            case IMAGE_SELECT_GRALLY:
                // The gallery returns a content Uri, and its DATA column is queried to turn it
                // into a file path.
                Uri selectedImage = data.getData();
                String[] filePathColumns = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                // a picture that no file path can be read for leaves imgPath empty
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        imgPath = cursor.getString(columnIndex);
                    }
                    Logger.log("ImageSelectActivity1" + imgPath);
                    cursor.close();
                }
                break;
            case CROP_IAMGE:
                // CropImageActivity returns the path of the cropped file under resultImgPath.
                imgPath = data.getStringExtra("resultImgPath");
                Logger.log("ImageSelectActivity2" + imgPath);
                break;
            }
            // 是否裁切操作
            if (imageCrop && requestCode != CROP_IAMGE) {
                Intent intent = new Intent(this, CropImageActivity.class);
                intent.putExtra("image-path", imgPath);
                intent.putExtra("scale", true);
                // An aspectX and aspectY of 3 and 3 ask for a square crop.
                intent.putExtra("aspectX", 3);
                intent.putExtra("aspectY", 3);
                intent.putExtra("saveType", 1);
                startActivityForResult(intent, CROP_IAMGE);
            } else {
                Logger.log("ImageSelectActivity onReturnImagePath is " + imgPath);
                // The same intent carries the path and the OK state to setResult and, once its
                // action is set, to the broadcast.
                Intent intentRes = new Intent();
                intentRes.putExtra(IMAGE_SELECTED_PATH, imgPath);
                intentRes.putExtra(IMAGE_SELECTED_STATE, IMAGE_SELECTED_STATE_OK);
                setResult(RESULT_OK, intentRes);
                intentRes.setAction(ACTION_IMAGE_SELECT);
                sendBroadcast(intentRes);
                finish();
            }
        }
    }

    /** 判断是否存在SDCARD */
    private boolean hasSdCard() {
        // MEDIA_MOUNTED means external storage is mounted with read and write access.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
