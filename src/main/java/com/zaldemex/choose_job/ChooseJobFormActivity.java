/*
 * Builds and submits a service order form whose fields are shown or hidden by "YES" flags in the
 * launching Intent. On start, the form asks presenter for the service's types. onChooseJobResult
 * fills the type spinner and creates sizePresenter, and each type selection then fetches that
 * type's sizes into onChooseJobSizeResult. A photo from the camera or the gallery is kept in
 * finalFile and sent with the order. Tapping start runs validation, which starts an order-status
 * check. onLoginResult then either calls orderPresenter.createOrder, whose reply arrives in
 * onCreateOrderResult, or offers a payment dialog.
 */
package com.zaldemex.choose_job;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zaldemex.R;
import com.zaldemex.TermsandConditionsActivity;
import com.zaldemex.home.HomeActivity;
import com.zaldemex.login.LoginView;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.SharedPref;
import com.zaldemex.utils.UploadFilePath;
import com.zaldemex.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback view for the type, size, order and status presenters built below, each of
 * which is given this activity.
 */
public class ChooseJobFormActivity extends AppCompatActivity implements ChooseJobView, ChooseJobSizeView, CreateOrderView, LoginView {
    private ImageView back_img, img;
    private TextView title_tv, link_tv, select_type_tv, content_tv, budget_tv, duration_tv, size_tv, title_creative_tv;
    private LinearLayout toolbar_ll, start_ll, references_ll, spinner_ll, type_spinner_ll;
    private EditText creative_edt, content_edt, budget_edt, duration_edt, size_edt;
    private Context mContext;
    private Spinner type_spinner, size_spinner;
    private Button upload_btn;
    private ChooseJobFormPresenter presenter;
    private ChooseSizePresenter sizePresenter;
    CreateOrderPresenter orderPresenter;
    CheckOrderStatusPresenter orderStatusPresenter;
    /**
     * Lowercased subservice name to its id as a string. It is filled by setAdapter_to_spinner and
     * read when a type is selected; a repeated name keeps the id that came last.
     */
    private HashMap<String, String> typeMap;
    /**
     * selected_type_id starts at "0", so an order placed before any type is selected sends "0".
     * selected_size_id stays "" until a size from the server list is picked.
     */
    private String selected_type_id = "0", selected_size_id = "";
    String[] empty_array = {""};
    String[] size_empty_array = {""};
    /**
     * Stays null until types arrive. Its being non-null and non-empty decides whether a type
     * selection fetches sizes.
     */
    String[] type_array = null;
    String[] size_array;
    int service_id;
    /**
     * Each code serves both as the activity-result code and as the permission-request code, so one
     * switch in each callback dispatches both flows.
     */
    private static final int SELECT_FILE = 111;
    private static final int REQUEST_CAMERA = 222;
    /**
     * fileName holds the camera's temp file name; cameraIntent sets it and setCamFile searches for
     * it.
     */
    private String userChooseTask = "", fileName = "";
    private Uri selectedImageUri;
    private Bitmap bitmap;
    /**
     * The image sent with the order. It is null until a camera or gallery image is set.
     */
    File finalFile = null;
    /**
     * size holds the fixed size label from the SIZE extra. The two labels hold the display names
     * used in the form and in the validation toasts.
     */
    String clientId = "", size = "", title_label = "", content_label = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_job_form);
        mContext = this;
        initView();
    }

    private void initView() {
        back_img = findViewById(R.id.back_img);
        title_tv = findViewById(R.id.title_tv);
        toolbar_ll = findViewById(R.id.toolbar_ll);
        type_spinner = findViewById(R.id.type_spinner);
        creative_edt = findViewById(R.id.creative_edt);
        size_spinner = findViewById(R.id.size_spinner);
        upload_btn = findViewById(R.id.upload_btn);
        link_tv = findViewById(R.id.link_tv);
        content_edt = findViewById(R.id.content_edt);
        budget_edt = findViewById(R.id.budget_edt);
        duration_edt = findViewById(R.id.duration_edt);
        start_ll = findViewById(R.id.start_ll);
        img = findViewById(R.id.img);
        select_type_tv = findViewById(R.id.select_type_tv);
        title_creative_tv = findViewById(R.id.title_creative_tv);
        references_ll = findViewById(R.id.references_ll);
        content_tv = findViewById(R.id.content_tv);
        budget_tv = findViewById(R.id.budget_tv);
        duration_tv = findViewById(R.id.duration_tv);
        size_edt = findViewById(R.id.size_edt);
        spinner_ll = findViewById(R.id.spinner_ll);
        type_spinner_ll = findViewById(R.id.type_spinner_ll);
        size_tv = findViewById(R.id.size_tv);
        typeMap = new HashMap<>();

        // A stored id containing ".0" is cut at its last dot, so "42.0" becomes "42"; any other id
        // is used as read.
        if (SharedPref.read("PREF_CLIENT_ID", "").contains(".0")) {
            clientId = SharedPref.read("PREF_CLIENT_ID", "").substring(0, SharedPref.read("PREF_CLIENT_ID", "").
                    lastIndexOf("."));
        } else {
            clientId = SharedPref.read("PREF_CLIENT_ID", "");
        }

        Intent intent = getIntent();
        String serviceName = intent.getStringExtra("SERVICE_NAME");
        String image = intent.getStringExtra("IMAGE");
        // This local holds the SIZEVISIBILITY flag and hides the size field, which holds the SIZE
        // label set just below.
        String size = intent.getStringExtra("SIZEVISIBILITY");
        String REFERENCE = intent.getStringExtra("REFERENCE");
        String TITLE = intent.getStringExtra("TITLE");
        String CONTENT = intent.getStringExtra("CONTENT");
        String BUDGET = intent.getStringExtra("BUDGET");
        String DURATION = intent.getStringExtra("DURATION");
        this.size = intent.getStringExtra("SIZE");
        this.title_label = intent.getStringExtra("TITLEOFTHECREATIVELABEL");
        content_label = intent.getStringExtra("CONTENTLABEL");
        content_tv.setText(content_label);
        title_creative_tv.setText(title_label);

        // Each flag shows its row only for "YES" in any letter case; any other value hides it. All
        // six flags must be present, since each is dereferenced.
        if (size.equalsIgnoreCase("YES")) {
            spinner_ll.setVisibility(View.VISIBLE);
            size_tv.setVisibility(View.VISIBLE);
        } else {
            spinner_ll.setVisibility(View.GONE);
            size_tv.setVisibility(View.GONE);
        }
        if (TITLE.equalsIgnoreCase("YES")) {
            creative_edt.setVisibility(View.VISIBLE);
            title_creative_tv.setVisibility(View.VISIBLE);
        } else {
            creative_edt.setVisibility(View.GONE);
            title_creative_tv.setVisibility(View.GONE);

        }
        if (REFERENCE.equalsIgnoreCase("YES")) {
            references_ll.setVisibility(View.VISIBLE);
        } else {
            references_ll.setVisibility(View.GONE);
        }
        if (CONTENT.equalsIgnoreCase("YES")) {
            content_tv.setVisibility(View.VISIBLE);
            content_edt.setVisibility(View.VISIBLE);
        } else {
            content_tv.setVisibility(View.GONE);
            content_edt.setVisibility(View.GONE);
        }
        if (BUDGET.equalsIgnoreCase("YES")) {
            budget_tv.setVisibility(View.VISIBLE);
            budget_edt.setVisibility(View.VISIBLE);
        } else {
            budget_tv.setVisibility(View.GONE);
            budget_edt.setVisibility(View.GONE);

        }
        if (DURATION.equalsIgnoreCase("YES")) {
            duration_tv.setVisibility(View.VISIBLE);
            duration_edt.setVisibility(View.VISIBLE);
        } else {
            duration_tv.setVisibility(View.GONE);
            duration_edt.setVisibility(View.GONE);
        }


        // Defaults to 0 when the extra is absent. The same id is used both for the type fetch and
        // for the order.
        service_id = intent.getIntExtra("SERVICE_ID", 0);
        // Each presenter gets this activity as its callback and its own CustomDialog.
        presenter = new ChooseJobFormPresenter(this, mContext, new CustomDialog(mContext));
        orderPresenter = new CreateOrderPresenter(this, mContext, new CustomDialog(mContext));
        orderStatusPresenter = new CheckOrderStatusPresenter(this, mContext, new CustomDialog(mContext));
        Glide.with(mContext).load(image).centerCrop().into(img);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_from_top);
        img.startAnimation(animation);
        toolbar_ll.setBackgroundColor(getResources().getColor(R.color.home_background));
        title_tv.setText(serviceName);
        back_img.setOnClickListener(v -> finish());

        start_ll.setOnClickListener(v -> {
            validation();
        });
        upload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSelectionDialog();
            }
        });
        // Types are fetched only when online. Offline, only a toast is shown, so sizePresenter is
        // never created and the type spinner stays empty.
        if (Utils.isNetworkAvailable(mContext))
            presenter.getTypeSpinnerData(service_id);
        else
            Utils.toast(getString(R.string.no_network), mContext);

        // A selection maps the shown name back to its id through typeMap. Sizes are requested only
        // when types were loaded; otherwise the size spinner shows a single placeholder entry.
        type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String select_type = type_spinner.getSelectedItem().toString();
                selected_type_id = typeMap.get(select_type);
                if (Utils.isNetworkAvailable(mContext)) {
                    if (type_array != null && type_array.length > 0)
                        sizePresenter.getTypeSpinnerData(Integer.parseInt(selected_type_id));
                    else {
                        empty_array = new String[]{"No data available"};
                        ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, R.layout.custom_spinner_item, empty_array);
                        size_spinner.setAdapter(arrayAdapter);
                    }

                } else
                    Utils.toast(getString(R.string.no_network), mContext);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Reads only the title and content fields. When both pass, the check is sent with the client
     * id trimmed in initView.
     */
    private void validation() {
        String creatEdt = creative_edt.getText().toString().trim();
        String contentEdt = content_edt.getText().toString().trim();

        // The shown title and content fields are checked in that order, and only the first empty
        // one is reported. Budget and duration are not checked.
        if (creative_edt.getVisibility() == View.VISIBLE && creatEdt.length() == 0)
            Utils.toast("please type " + title_label, mContext);
        else if (content_edt.getVisibility() == View.VISIBLE && contentEdt.length() == 0)
            Utils.toast("please type " + content_label, mContext);
        else
        orderStatusPresenter.checkOrderStatus(clientId);
    }

    /**
     * With types, the type and size rows are shown, and the size presenter used by the type
     * listener is created here. Without types, the fixed SIZE label, if not empty, becomes the
     * only size choice; an empty label hides the size row.
     */
    @Override
    public void onChooseJobResult(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            type_spinner_ll.setVisibility(View.VISIBLE);
            select_type_tv.setVisibility(View.VISIBLE);
            spinner_ll.setVisibility(View.VISIBLE);
            size_edt.setVisibility(View.GONE);
            setAdapter_to_spinner(jsonArray);
            sizePresenter = new ChooseSizePresenter(this, mContext, new CustomDialog(mContext));
        } else {
            select_type_tv.setVisibility(View.GONE);
            type_spinner_ll.setVisibility(View.GONE);
            size_edt.setVisibility(View.GONE);
            if (!size.isEmpty()) {
                size_tv.setVisibility(View.VISIBLE);
                spinner_ll.setVisibility(View.VISIBLE);
                // This single entry has no id. The listener below stores nothing, so
                // selected_size_id stays as it was, and onLoginResult sends this label as the
                // size.
                size_array = new String[]{size};
                ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, R.layout.custom_spinner_item, size_array);
                size_spinner.setAdapter(arrayAdapter);
                size_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        String select_type = size_spinner.getSelectedItem().toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            } else {
                spinner_ll.setVisibility(View.GONE);
                size_tv.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Names are lowercased both for display and as typeMap keys. For example,
     * {"SUBSERVICENAME":"Logo","SUBSERVICEID":5} shows "logo" and maps "logo" to "5". An entry
     * that throws JSONException leaves a null slot in type_array.
     */
    private void setAdapter_to_spinner(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            type_array = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String subservicename = Utils.checkJsonObjStr(jsonObject, "SUBSERVICENAME").toLowerCase();
                    int subserviceid = Utils.checkJsonObjInt(jsonObject, "SUBSERVICEID", 0);
                    type_array[i] = subservicename;
                    typeMap.put(subservicename, String.valueOf(subserviceid));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, R.layout.custom_spinner_item, type_array);
            type_spinner.setAdapter(arrayAdapter);
        } else {
            empty_array = new String[]{"No data available"};
            ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, R.layout.custom_spinner_item, empty_array);
            type_spinner.setAdapter(arrayAdapter);
        }
    }

    /**
     * Each reply replaces the spinner's adapter and listener. The new listener captures a fresh
     * sizeMap, so only ids from the latest type's sizes can be selected. For example,
     * {"SIZE":"A4","SUBSERVICEID":9} makes selecting "A4" set selected_size_id to "9".
     */
    @Override
    public void onChooseJobSizeResult(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            size_edt.setVisibility(View.GONE);
            spinner_ll.setVisibility(View.VISIBLE);
            // Size names map to their own ids, kept apart from the type ids.
            HashMap<String, String> sizeMap = new HashMap<>();
            size_array = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String size_name = Utils.checkJsonObjStr(jsonObject, "SIZE");
                    int subserviceid = Utils.checkJsonObjInt(jsonObject, "SUBSERVICEID", 0);
                    size_array[i] = size_name;
                    sizeMap.put(size_name, String.valueOf(subserviceid));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, R.layout.custom_spinner_item, size_array);
            size_spinner.setAdapter(arrayAdapter);
            size_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String select_size = size_spinner.getSelectedItem().toString();
                    selected_size_id = sizeMap.get(select_size);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else {
            // Cleared so that a size id from a previously selected type is not sent with this
            // type's order.
            selected_size_id = "";
            if (!size.isEmpty()) {
                size_edt.setVisibility(View.GONE);
                spinner_ll.setVisibility(View.VISIBLE);
                size_tv.setVisibility(View.VISIBLE);
                size_array = new String[]{size};
                ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, R.layout.custom_spinner_item, size_array);
                size_spinner.setAdapter(arrayAdapter);
                size_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        String select_type = size_spinner.getSelectedItem().toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            } else {
                spinner_ll.setVisibility(View.GONE);
                size_tv.setVisibility(View.GONE);
            }


        }
    }

    /**
     * "Success", in any letter case, returns to HomeActivity and closes this form; any other
     * status shows the reply's Data text. Exceptions are only printed.
     */
    @Override
    public void onCreateOrderResult(JSONObject jsonObject) {
        try {
            String Status = Utils.checkJsonObjStr(jsonObject, "Status");
            String Data = Utils.checkJsonObjStr(jsonObject, "Data");
            if (Status.equalsIgnoreCase("Success")) {
                Utils.toast("task successfully created", mContext);
                startActivity(new Intent(mContext, HomeActivity.class));
                finish();
            } else
                Utils.toast(Data, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The take-photo option runs the camera path and the choose-photo option the gallery path.
     * When permission is still missing, each defers to onRequestPermissionsResult, which starts
     * the same intent once access is granted.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void imageSelectionDialog() {
        final Dialog dialog = new Dialog(mContext);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.img_select_dialogbox);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();

        TextView take_photo_tv = dialog.findViewById(R.id.take_photo_tv),
                choose_photo_tv = dialog.findViewById(R.id.choose_photo_tv),
                cancel_tv = dialog.findViewById(R.id.cancel_tv);

        take_photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getstrictPermission();
                boolean result = checkPermission(ChooseJobFormActivity.this, REQUEST_CAMERA);
                userChooseTask = "Take Photo";
                if (result)
                    cameraIntent();
            }
        });

        choose_photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                boolean result = checkPermission(ChooseJobFormActivity.this, SELECT_FILE);
                userChooseTask = "Choose from Library";
                if (result)
                    galleryIntent();
            }
        });

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void getstrictPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Below API 23, permissions are granted at install, so this returns true. Otherwise a missing
     * permission shows a rationale dialog and returns false. context must be an Activity, since it
     * is cast for the request.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkPermission(final Context context, final int permissionCode) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {
            // Read access to storage, and for the camera the camera too, is checked. The caller
            // goes ahead only when this returns true.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || permissionCode == REQUEST_CAMERA
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle("Permission necessary");
                alertBuilder.setMessage("External storage permission is necessary");
                alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int which) {
                        // The order of this array puts read storage at index 0 and the camera at
                        // index 2, the indexes that onRequestPermissionsResult checks. The reply
                        // comes back under permissionCode.
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, permissionCode);
                    }
                });
                AlertDialog alert = alertBuilder.create();
                alert.show();

                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Any app that offers image content may answer through the chooser. Its result returns under
     * SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * The current time in milliseconds makes each name unique. The camera app writes the full
     * image to that file in the external storage root, which setCamFile later looks up by name.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileName = "temp" + System.currentTimeMillis() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName)));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Cancelled results are ignored for both codes. A gallery result without a Uri shows a retry
     * toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_FILE:
                if (resultCode == Activity.RESULT_OK) {
                    selectedImageUri = data.getData();
                    if (selectedImageUri != null) {
                        setImageUrl();
                    } else
                        Toast.makeText(getApplicationContext(), "Please Try Again..!", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned data is not used, because the photo was written to the file
                    // named in cameraIntent.
                    onCaptureImageResult(data);
                }
                break;
        }

    }

    /**
     * Finds the camera's file by name and scales the image to 400 by 400 without keeping its
     * aspect ratio. It then rotates the image by the EXIF orientation and writes it back over the
     * same file as JPEG, so the returned file holds the processed image.
     */
    private File setCamFile() {
        int rotateImage = 0;
        File photoFile = new File(Environment.getExternalStorageDirectory().toString());
        // The directory listing is searched for the remembered name. If nothing matches, photoFile
        // stays the directory itself, which the check below rejects.
        for (File temp : photoFile.listFiles()) {
            if (temp.getName().equals(fileName)) {
                photoFile = temp;
                break;
            }
        }

        if (!photoFile.isFile()) {
            Toast.makeText(mContext, "Error while capturing image", Toast.LENGTH_LONG).show();
            return null;
        }
        try {
            bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
            bitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, true);
            try {
                // The orientation is read here, before the file is overwritten below. For example,
                // ORIENTATION_ROTATE_90 gives a 90 degree turn in the matrix.
                ExifInterface exif = new ExifInterface(photoFile.getAbsolutePath());
                // A missing orientation tag reads as the normal orientation, which leads to no
                // rotation.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotateImage = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotateImage = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotateImage = 270;
                        break;
                    default:
                        rotateImage = 0;
                        break;
                }
            } catch (Exception e) {
                Toast.makeText(
                        getApplicationContext(),
                        e.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateImage);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, 400, 400, matrix,
                    true);
        } catch (Exception e) {
            Toast.makeText(
                    getApplicationContext(),
                    e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 90 JPEG. Writing over photoFile replaces the camera's original image with this
        // copy.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        byte[] b = bytes.toByteArray();
        try {
            FileOutputStream fo = new FileOutputStream(photoFile);
            fo.write(b);
            fo.flush();
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return photoFile;
    }

    /**
     * The processed file becomes the attachment, and link_tv shows the path of the folder that
     * holds it.
     */
    private void onCaptureImageResult(Intent data) {
        try {
            finalFile = setCamFile();
            String mImageURL = finalFile.getParent();
            link_tv.setText(mImageURL);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial does nothing further; the user must pick the option again.
        switch (requestCode) {
            case SELECT_FILE:
                // The first grant result is read access to storage; the camera also needs the third,
                // the camera itself.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    galleryIntent();
                break;
            case REQUEST_CAMERA:
                // Three permissions were requested, so all three results must be present before
                // index 2 is read.
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED)
                    cameraIntent();
                break;
            default:
                break;
        }
    }

    /**
     * Three lookups are tried in order, and each later one runs only while the path is still "":
     * getFilePath and getImagePath from API 19, then getBitmapFromUri. If all of them give "", a
     * toast is shown and finalFile is left unchanged.
     */
    private void setImageUrl() {
        String imageUrl = "";
        UploadFilePath path = new UploadFilePath(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (path.getFilePath(selectedImageUri) != null) {
                imageUrl = path.getFilePath(selectedImageUri);
            }
        }
        if (imageUrl.equalsIgnoreCase("") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            imageUrl = UploadFilePath.getImagePath(mContext, selectedImageUri);
        }
        if (imageUrl.equalsIgnoreCase("")) {
            try {
                imageUrl = UploadFilePath.getBitmapFromUri(mContext, selectedImageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (imageUrl.equalsIgnoreCase(""))
            Toast.makeText(getApplicationContext(), "Something went wrong..!", Toast.LENGTH_SHORT).show();
        else {
            setDtoUserImageUrl(imageUrl);
        }

    }


    /**
     * The path given becomes the attachment, and link_tv shows it.
     */
    private void setDtoUserImageUrl(String imageUrl) {
        finalFile = new File(imageUrl);
        link_tv.setText(imageUrl);
    }

    /**
     * PAYMENTURL is read before Status is checked, so a reply without it throws JSONException and
     * is only printed, even on Success. A Data STATUS other than "Active" opens the payment dialog
     * instead of ordering.
     */
    @Override
    public void onLoginResult(JSONObject jsonObject) {
        try {
            String Status = jsonObject.getString("Status");
            final String PAYMENTURL = jsonObject.getString("PAYMENTURL");
            if (Status.equalsIgnoreCase("Success")) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("Data");
                String METHOD = jsonObject1.getString("STATUS");
                if (METHOD.equalsIgnoreCase("Active")) {
                    // A visible size row with a chosen size means a size was offered, so the size id
                    // and the size label are sent. Otherwise both are sent as "".
                    if (spinner_ll.getVisibility() == View.VISIBLE && size_spinner.getSelectedItem() != null)
                        orderPresenter.createOrder(service_id, selected_type_id, selected_size_id, creative_edt.getText().toString().trim(),
                                content_edt.getText().toString().trim(), size_spinner.getSelectedItem().toString(),
                                finalFile, budget_edt.getText().toString().trim(), duration_edt.getText().toString().trim());
                    else
                        orderPresenter.createOrder(service_id, selected_type_id, "", creative_edt.getText().toString().trim(),
                                content_edt.getText().toString().trim(), "",
                                finalFile, budget_edt.getText().toString().trim(), duration_edt.getText().toString().trim());
                } else
                    showPaymentDialog(PAYMENTURL);
            } else {
                String Data=jsonObject.getString("Data");
                Utils.toast(Data,mContext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors are only toasted, and the form stays open so the user can retry.
     */
    @Override
    public void onLoginError(String message) {
        Utils.toast(message, mContext);
    }

    /**
     * Tapping the button opens TermsandConditionsActivity in PayNow mode with the payment URL. The
     * dialog is not dismissed by the tap itself.
     */
    private void showPaymentDialog(final String PAYMENTURL) {
        final Dialog dialog = new Dialog(mContext);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.task_completed_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();

        TextView email_frgt_pwd = dialog.findViewById(R.id.email_frgt_pwd),
                ok_tv = dialog.findViewById(R.id.ok_tv);
        ok_tv.setText("pay now");
        email_frgt_pwd.setText("Your subscription has ended.Please make the payment to place the order.");
        dialog.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent payNow_Intent = new Intent(mContext, TermsandConditionsActivity.class);
                payNow_Intent.putExtra("fromScreen", "PayNow");
                payNow_Intent.putExtra("paymentUrl", PAYMENTURL);
                startActivity(payNow_Intent);
            }
        });
    }
}
