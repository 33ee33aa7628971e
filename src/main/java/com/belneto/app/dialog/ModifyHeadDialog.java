/*
 * Lets the user pick a new avatar from the camera or the gallery, crops it to a square with the
 * system crop activity, saves it as a JPEG and uploads it. A dialog cannot receive activity
 * results, so every intent is started on the owning activity with a request code, and that
 * activity must pass its results on to onActivityResult here. Camera and gallery results both lead
 * to startPhotoZoom. The crop result is saved as head.jpg in the images directory, a loading
 * dialog that cannot be cancelled is shown, and upLoadImage sends that file. A successful response
 * with a url updates the current person's avatar, and the loading dialog is closed on every
 * outcome.
 */
package com.belneto.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.AppPaths;
import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Person;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.util.JsonUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class ModifyHeadDialog extends Dialog
{

    private TextView btnTakePhoto;
    private TextView btnPicture;
    private Button cancle;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they must
     * stay distinct from each other and from any codes the host activity uses for its own results.
     */
    public static final int CAMERA_WITH_DATA = 0;
    public static final int PHOTO_PICKED_WITH_DATA = 1;
    public static final int PHOTO_REQUEST_CUT = 2;
    public static final String KEY_PHOTO_PATH = "photo_path";
    private Bitmap bm = null;
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    /**
     * Set only by the Activity constructor; the (Context, int) constructor leaves it null, and
     * every intent here is started through it, so the dialog needs the first constructor.
     */
    private Activity mActivity;
    /**
     * Created in onActivityResult just before upLoadImage, whose callbacks dismiss it on success,
     * on failure and on an unsuccessful status.
     */
    private  MyLoadDialog progress = null;

    public ModifyHeadDialog(Activity context)
    {
        this(context, R.style.MyDialog);
        mActivity = context;
    }

    public ModifyHeadDialog(Context context, int theme)
    {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_head);
        init();
    }

    public void ShowDialog()
    {
        show();
    }

    private void init()
    {
        btnTakePhoto = (TextView) findViewById(R.id.popup_take_photo);
        btnPicture = (TextView) findViewById(R.id.popup_from_photo);
        cancle = (Button) findViewById(R.id.popup_cancle);
        // One listener instance serves all three buttons and dispatches on the clicked view's id.
        clickListener click = new clickListener();
        cancle.setOnClickListener(click);
        btnPicture.setOnClickListener(click);
        btnTakePhoto.setOnClickListener(click);
    }

    private class clickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            switch (id)
            {
                // The take-photo button launches the camera through getPicFromContent, and the
                // from-photo button opens the gallery through getPicFromCapture.
                case R.id.popup_take_photo:
                    getPicFromContent();
                    break;
                case R.id.popup_from_photo:
                    getPicFromCapture();
                    break;
                case R.id.popup_cancle:
                    dismiss();
                default:
                    break;
            }
        }
    }

    /**
     * Asks the system crop activity for a 1:1 crop of size by size pixels returned inline as a
     * Bitmap extra because return-data is true, so the PHOTO_REQUEST_CUT branch reads the image
     * from the result extras rather than a file; with size 120 the result is 120x120.
     */
    private void startPhotoZoom(Uri uri, int size)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        mActivity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * open gallery
     */
    private void getPicFromCapture()
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mActivity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * open camera
     */
    private void getPicFromContent()
    {
        // The camera writes its picture to external storage, so without mounted storage no intent
        // is sent and a toast is shown instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera stores the full picture as head.jpg in the images directory; the
            // CAMERA_WITH_DATA branch later reads that file back to crop it.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppPaths.IMAGES_DIR,"head.jpg")));
            mActivity.startActivityForResult(intent, CAMERA_WITH_DATA);
        } else
        {
            MainThreadToast.showToastText("没有SD卡");
        }
    }

    /**
     * save the head
     */
    private void saveBitmapFile(Bitmap bitmap)
    {

        // The directory is created first so the FileOutputStream below does not fail on a missing
        // parent.
        File file1 = new File(AppPaths.IMAGES_DIR);
        if (!file1.exists())
        {
            file1.mkdirs();
        }
        File file = new File(AppPaths.IMAGES_DIR + "head.jpg");
        BufferedOutputStream bos;
        try
        {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 keeps the JPEG at maximum quality, and the write replaces any earlier
            // head.jpg at this path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e)
        {
            e.printStackTrace();

        }
    }

    private void upLoadImage()
    {
        // The person is read once before the request, so the callback updates this same object.
        final Person p = Person.getCurPerson();
        String filePath = AppPaths.IMAGES_DIR + "head.jpg";
        ServerApi.getPaymentList(filePath, new ApiCallback<String>(mActivity)
        {
            @Override
            public void onResult(HttpResponse result)
            {
                if (result.status.succeed)
                {
                    Map<String, Object> map = JsonUtils.jsonToMap(result.data);
                   // The response data is parsed as a JSON map, and only a non-null url entry
                   // changes the avatar and notifies listeners.
                   if (map != null && map.get("url") != null)
                    {
                        p.setAvatar128(map.get("url")
                                .toString());
                        Person.notifyChange(p);
                    }
                   progress.dismiss();
                } else
                {
                    progress.dismiss();
                }
            }
            @Override
            public void onFailure(HttpException e, String msg)
            {
                progress.dismiss();
            }
        });
    }

    /**
     * Must be called from the owning activity's own onActivityResult, since all intents here were
     * started on that activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case PHOTO_PICKED_WITH_DATA: // gallery
                if (resultCode == Activity.RESULT_OK)
                {
                    // A gallery pick is cropped straight from the content uri it returns.
                    Uri originalUri = data.getData();
                    startPhotoZoom(originalUri, 120);
                }
                break;

            case CAMERA_WITH_DATA: // take photo 
                if (resultCode == Activity.RESULT_OK)
                {
                    // The chooser is closed before the camera file is handed to the crop activity.
                    dismiss();
                    File temp = new File(AppPaths.IMAGES_DIR + "head.jpg");
                    startPhotoZoom(Uri.fromFile(temp), 120);
                }
                break;
            case PHOTO_REQUEST_CUT:
                // A cancelled crop returns no data, which ends the flow without saving or
                // uploading.
                if (data != null)
                {
                    bm = data.getExtras().getParcelable("data");
                    if (bm != null)
                    {
                        saveBitmapFile(bm);
                        this.dismiss();
                        // The loading dialog is created before upLoadImage so that the upload
                        // callbacks can dismiss it.
                        progress = new MyLoadDialog(mActivity);
                        progress.setCancelable(false);
                        progress.show();
                        upLoadImage();
                    }
                }

            default:
                break;
        }
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }
}
