/*
 * Shows the chat thread of one task, stored in a Firebase Realtime Database under
 * Messages/<taskId>, and lets the user send text or photos into it. Intent extras fill the header
 * and the task fields, then a persistent value listener on the task's Chat node rebuilds the whole
 * message list on every change. Every send goes through getUnreadCount, which reads the task's
 * Count node once and hands the value to sendMessage, which raises the counter and pushes the
 * message. Photos come from the camera or the gallery, are uploaded with Retrofit, and the
 * returned Data string is sent as an Image message. A confirmation dialog can also post the order
 * id to the server to update the task status and close the screen.
 */
package com.zaldemex.chat;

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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.Firebase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.zaldemex.R;
import com.zaldemex.home.TaskDetailsActivity;
import com.zaldemex.services.ApiClient;
import com.zaldemex.services.ApiInterface;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.SharedPref;
import com.zaldemex.utils.UploadFilePath;
import com.zaldemex.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity {

    FirebaseDatabase firebaseDatabase;
    /**
     * Set on each send to the Chat node of the current task, through the legacy Firebase client.
     */
    Firebase reference;
    /**
     * Kept as a pair with chatListener: both are assigned together in getChatMessages, so
     * chatReference is non-null whenever chatListener is.
     */
    private DatabaseReference chatReference;
    private ValueEventListener chatListener;

    private Context mContext;
    private ImageView back_img, send_img, attachment_img, info_img;
    private TextView status_circle_tv, status_tv, date_tv, name_tv, mark_tv, no_data_tv, message_one_tv, message_two_tv, message_three_tv, message_four_tv;
    private EditText message_edt;
    private CustomDialog dialog;
    private RecyclerView chat_recycler_view;
    private LinearLayout bottom_ll, changes_ll, messages_ll, send_message_ll;
    /**
     * Both request codes serve twice: as activity result codes and as the permission request code
     * passed by checkPermission.
     */
    private static final int REQUEST_CAMERA = 222;
    private static final int SELECT_FILE = 111;
    /**
     * The image file to upload. The camera path sets it from setCamFile and the gallery path from
     * a resolved path; getImageUrl reads it.
     */
    File finalFile = null;
    private Uri selectedImageUri;
    /**
     * Holds the working bitmap while setCamFile scales, rotates and re-encodes a captured photo.
     */
    private Bitmap bitmap;
    /**
     * These start empty but are overwritten by getIntentData, so they may become null when an extra
     * is absent.
     */
    private String taskId = "", orderId = "", size = "", note = "", type = "", imageUrl = "", name = "",
            userChooseTask = "", fileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        mContext = this;
        // SharedPref must be ready before sendMessage reads the sender id from PREF_EMAIL.
        SharedPref.init(mContext);
        dialog = new CustomDialog(mContext);
        // The legacy Firebase client used in sendMessage needs the Android context set before any
        // Firebase object is created.
        Firebase.setAndroidContext(mContext);

        initView();
    }

    private void initView() {
        back_img = findViewById(R.id.back_img);
        status_circle_tv = findViewById(R.id.status_circle_tv);
        status_tv = findViewById(R.id.status_tv);
        date_tv = findViewById(R.id.date_tv);
        name_tv = findViewById(R.id.name_tv);
        mark_tv = findViewById(R.id.mark_tv);
        message_edt = findViewById(R.id.message_edt);
        send_img = findViewById(R.id.send_img);
        chat_recycler_view = findViewById(R.id.chat_recycler_view);
        no_data_tv = findViewById(R.id.no_data_tv);
        attachment_img = findViewById(R.id.attachment_img);
        bottom_ll = findViewById(R.id.bottom_ll);
        changes_ll = findViewById(R.id.changes_ll);
        messages_ll = findViewById(R.id.messages_ll);
        message_one_tv = findViewById(R.id.message_one_tv);
        message_two_tv = findViewById(R.id.message_two_tv);
        message_three_tv = findViewById(R.id.message_three_tv);
        message_four_tv = findViewById(R.id.message_four_tv);
        send_message_ll = findViewById(R.id.send_message_ll);
        info_img = findViewById(R.id.info_img);

        // Runs after every findViewById above because it writes the date, name and status into
        // those views.
        getIntentData(getIntent());

        mark_tv.setOnClickListener((v) -> showCustomDialog());

        // The lambda reads size, note, type, imageUrl and name at click time, so values replaced
        // by onNewIntent are the ones passed on.
        info_img.setOnClickListener((v) -> {
            Intent intentOne = new Intent(mContext, TaskDetailsActivity.class);
            intentOne.putExtra("Size", size);
            intentOne.putExtra("Note", note);
            intentOne.putExtra("Type", type);
            intentOne.putExtra("ImageUrl", imageUrl);
            intentOne.putExtra("Title", name);
            startActivity(intentOne);
        });

        attachment_img.setOnClickListener((v) -> imageSelectionDialog());

        back_img.setOnClickListener((v) -> finish());

        send_img.setOnClickListener((v) -> {
            // Whitespace-only input counts as empty. The text box is cleared only later, in
            // sendMessage, once the counter has been read.
            if (message_edt.getText().toString().trim().length() == 0) {
                Utils.toast("Please enter message", mContext);
            } else {
                getUnreadCount("Text", message_edt.getText().toString().trim());
            }
        });

        // The four quick messages below do the same thing: each hides bottom_ll and shows
        // send_message_ll. None of them sends text.
        changes_ll.setOnClickListener((v) -> messages_ll.setVisibility(View.VISIBLE));

        message_one_tv.setOnClickListener((v) -> {
            bottom_ll.setVisibility(View.GONE);
            send_message_ll.setVisibility(View.VISIBLE);
        });

        message_two_tv.setOnClickListener((v) -> {
            bottom_ll.setVisibility(View.GONE);
            send_message_ll.setVisibility(View.VISIBLE);
        });

        message_three_tv.setOnClickListener((v) -> {
            bottom_ll.setVisibility(View.GONE);
            send_message_ll.setVisibility(View.VISIBLE);
        });

        message_four_tv.setOnClickListener((v) -> {
            bottom_ll.setVisibility(View.GONE);
            send_message_ll.setVisibility(View.VISIBLE);
        });
    }

    private void showCustomDialog() {
        // This local Dialog shadows the CustomDialog field, so dialog.dismiss() below closes this
        // popup while updateTaskStatus shows and hides the progress field.
        Dialog dialog = new Dialog(mContext);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.chat_dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the popup closes only through go back or through ok with the box
        // checked.
        dialog.setCancelable(false);
        dialog.show();

        CheckBox checkBox = dialog.findViewById(R.id.checkbox);
        TextView go_back_tv = dialog.findViewById(R.id.go_back_tv);
        TextView ok_tv = dialog.findViewById(R.id.ok_tv);

        go_back_tv.setOnClickListener((v) -> dialog.dismiss());

        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK proceeds only when the checkbox is ticked and the network is up. Otherwise a
                // toast is shown and the popup stays open.
                if (checkBox.isChecked()) {
                    if (Utils.isNetworkAvailable(mContext)) {
                        dialog.dismiss();
                        updateTaskStatus();
                    } else {
                        Utils.toast(getString(R.string.no_network), mContext);
                    }
                } else {
                    Utils.toast("please select do not show again", mContext);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops snapshot callbacks from touching this activity's views after it is gone.
        if (chatListener != null) {
            chatReference.removeEventListener(chatListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent re-reads every extra and, through getChatMessages, moves the listener to
        // the new task's chat.
        getIntentData(intent);
    }

    private void getIntentData(Intent intent) {
        String date = intent.getStringExtra("Date");
        String status = intent.getStringExtra("Status");
        taskId = intent.getStringExtra("TaskId");
        orderId = intent.getStringExtra("OrderId");
        name = intent.getStringExtra("Name");
        size = intent.getStringExtra("Size");
        note = intent.getStringExtra("Note");
        type = intent.getStringExtra("Type");
        imageUrl = intent.getStringExtra("ImageUrl");

        date_tv.setText(date);

        if (name != null && name.length() > 0) {
            name_tv.setText(name.toLowerCase());
        }

        // The header shows the task id with a fixed prefix, e.g. TaskId "318" shows as "#stgr318".
        status_tv.setText("#stgr" + taskId);

        // Only "Pending" (in any letter case) gets the yellow ring. Every other status gets green.
        if (status.equalsIgnoreCase("Pending")) {
            status_circle_tv.setBackgroundResource(R.drawable.stroke_dark_round_yellow);
        } else {
            status_circle_tv.setBackgroundResource(R.drawable.stroke_round_green);
        }

        if (Utils.isNetworkAvailable(mContext)) {
            // Each call moves the one persistent listener to the given task.
            getChatMessages(taskId);
        } else {
            Utils.toast(getResources().getString(R.string.no_network), mContext);
        }
    }

    private void updateTaskStatus() {
        dialog.showDialog();
        TaskStatusDto statusDto = new TaskStatusDto();
        String orderId;
        // Drops a decimal suffix, e.g. "4521.0" becomes "4521". The cut is at the last dot, so
        // everything after it goes.
        if (this.orderId.contains(".0")) {
            orderId = this.orderId.substring(0, this.orderId.lastIndexOf("."));
        }else {
            orderId = this.orderId;
        }
        statusDto.setOrderId(orderId);
        Call call = ApiClient.getClient(mContext).create(ApiInterface.class).updateTaskStatus(statusDto);
        call.enqueue(new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is serialized back to JSON with Gson so its Status and Data keys
                    // can be read. On Success the Data text is shown and the screen is closed.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));

                    if (jsonObject.getString("Status").equalsIgnoreCase("Success")) {
                        Utils.toast(jsonObject.getString("Data"), mContext);
                        finish();
                    } else {
                        Utils.toast(jsonObject.getString("Data"), mContext);
                    }
                    dialog.dismissDialog();
                } catch (JSONException e) {
                    dialog.dismissDialog();
                    e.printStackTrace();
                }
                dialog.dismissDialog();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                try {
                    // Network or conversion failures end here: the stack trace is logged, the
                    // progress dialog is hidden and a generic error is shown.
                    throw new InterruptedException("Something went wrong!");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    dialog.dismissDialog();
                    Utils.toast(getString(R.string.something_went_wrong), mContext);
                }
            }
        });
    }

    private void getChatMessages(String taskOrderId) {
        try {
            // The listener of an earlier task is removed first. Every change under Chat delivers the
            // full child list again, and the list and adapter are rebuilt from scratch.
            if (chatListener != null) {
                chatReference.removeEventListener(chatListener);
            }
            // The path is Messages/<taskOrderId>/Chat, a sibling of the Count node that
            // getUnreadCount reads and sendMessage writes.
            chatReference = FirebaseDatabase.getInstance().getReference().child("Messages").child(taskOrderId).child("Chat");
            chatListener = chatReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot != null) {
                        try {
                            ArrayList<ChatDto> chatList = new ArrayList<>();
                            // Children come in key order. Since sendMessage adds entries with
                            // push(), whose keys sort by creation time, the list runs oldest to
                            // newest.
                            for (DataSnapshot snaps : snapshot.getChildren()) {
                                ChatDto dto = new ChatDto();
                                try {
                                    // message, senderId, timeStamp and MessageType are required.
                                    // If one is missing, getValue() returns null and toString
                                    // throws. The exception is logged, and the entry is skipped.
                                    dto.message = snaps.child("message").getValue().toString();
                                    dto.senderId = snaps.child("senderId").getValue().toString();
                                    dto.timeStamp = snaps.child("timeStamp").getValue().toString();
                                    dto.MessageType = snaps.child("MessageType").getValue().toString();
                                    if (snaps.hasChild("voiceTime")) {
                                        dto.voiceTime = snaps.child("voiceTime").getValue().toString();
                                    }

                                    if (snaps.hasChild("profilePic")) {
                                        dto.profilePic = snaps.child("profilePic").getValue().toString();
                                    }

                                    if (snaps.hasChild("read")) {
                                        // The stored value is cast to Boolean, so it must be a
                                        // boolean in the database. A missing flag counts as unread
                                        // (false).
                                        dto.read = (Boolean) snaps.child("read").getValue();
                                    } else {
                                        dto.read = false;
                                    }
                                    // Any other MessageType keeps type 0, which equals TEXT_TYPE,
                                    // so it is shown as text. VOICE_TYPE is never assigned here.
                                    if (dto.MessageType.equalsIgnoreCase("Text")) {
                                        dto.setType(ChatDto.TEXT_TYPE);
                                    } else if (dto.MessageType.equalsIgnoreCase("Image")) {
                                        dto.setType(ChatDto.IMAGE_TYPE);
                                    }
                                } catch (Exception e) {
                                    Log.e("Exception is.........", e.getLocalizedMessage());
                                    continue;
                                }
                                chatList.add(dto);
                            }

                            // An empty list, or one where every entry was skipped, hides the list
                            // and shows the no-data text instead.
                            if (chatList.size() > 0) {
                                setAdapter(chatList);
                                no_data_tv.setVisibility(View.GONE);
                                chat_recycler_view.setVisibility(View.VISIBLE);
                            } else {
                                no_data_tv.setVisibility(View.VISIBLE);
                                chat_recycler_view.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            Log.e("Exception is.........", e.getLocalizedMessage());
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdapter(ArrayList<ChatDto> chatList) {
        // A fresh adapter and layout manager are built on every snapshot, because each snapshot
        // replaces the whole list.
        Chat_Adapter chat_adapter = new Chat_Adapter(mContext, chatList);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        chat_recycler_view.setLayoutManager(llm);
        chat_recycler_view.setItemAnimator(new DefaultItemAnimator());
        chat_recycler_view.setAdapter(chat_adapter);
        chat_adapter.notifyDataSetChanged();

        if (chatList != null) {
            if (chatList.size() > 0) {
                // Jumps to the newest message, e.g. with 12 messages it scrolls to position 11.
                chat_recycler_view.scrollToPosition(chatList.size() - 1);
            }
        }
    }

    private void sendMessage(Long count, String msgType, String message) {
        try {
            reference = new Firebase("https://chat-db.example/Messages/" + taskId).child("Chat");
            Firebase firebase = new Firebase("https://chat-db.example/Messages/" + taskId + "/Count");
            Map<String, Object> map = new HashMap<String, Object>();
            // Writes the count read just before plus one, e.g. 4 becomes 5. setValue with this map
            // replaces the whole Count node.
            map.put("UnreadCount", count + 1);
            firebase.setValue(map);
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("message", message);
            // The sender is identified by the saved email, with an empty string when none is
            // stored.
            map1.put("senderId", SharedPref.read("PREF_EMAIL", ""));
            // The timestamp is stored as a string of epoch milliseconds, matching the toString
            // reads in getChatMessages.
            map1.put("timeStamp", "" + System.currentTimeMillis());
            map1.put("MessageType", msgType);
            // push() adds a new child with a generated, time-ordered key. The persistent listener
            // then sees the change and redraws the list.
            reference.push().setValue(map1);
            message_edt.setText("");
            Utils.hideKeyboard(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void imageSelectionDialog() {
        Dialog dialog = new Dialog(mContext);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.img_select_dialogbox);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();

        TextView take_photo_tv = dialog.findViewById(R.id.take_photo_tv);
        TextView choose_photo_tv = dialog.findViewById(R.id.choose_photo_tv);
        TextView cancel_tv = dialog.findViewById(R.id.cancel_tv);

        take_photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getstrictPermission();
                // The permission check runs after StrictMode is relaxed. The camera opens only if
                // checkPermission grants at once; otherwise it shows its prompt and returns false.
                boolean result = checkPermission(ChatActivity.this, REQUEST_CAMERA);
                userChooseTask = "Take Photo";
                if (result)
                    cameraIntent();
            }
        });

        choose_photo_tv.setOnClickListener((v) -> {
            dialog.dismiss();
            // For the gallery only storage read permission matters, since permissionCode is not
            // REQUEST_CAMERA.
            boolean result = checkPermission(ChatActivity.this, SELECT_FILE);
            userChooseTask = "Choose from Library";
            if (result)
                galleryIntent();
        });

        cancel_tv.setOnClickListener((v) -> dialog.dismiss());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkPermission(final Context context, final int permissionCode) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        // Runtime permissions are checked only from API 23 (M). Below that the method always
        // returns true.
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            // && binds tighter than ||, so this reads as: storage read denied, or (a camera
            // request and camera denied). With storage granted and SELECT_FILE, the method returns
            // true.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || permissionCode == REQUEST_CAMERA
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle("Permission necessary");
                alertBuilder.setMessage("External storage permission is necessary");

                alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int which) {
                        // The yes button asks for read storage, write storage and camera together,
                        // using the caller's code as the request code.
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission
                                .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, permissionCode);
                    }
                });
                AlertDialog alert = alertBuilder.create();
                alert.show();
                // false tells the caller not to start the picker or the camera yet.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    // Lifts the file:// URI restriction so the camera can write to the external storage file
    private void getstrictPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // An empty builder yields a VM policy with no checks, which replaces the current one.
            // The reflective call is then tried, and any failure is only logged.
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

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser result comes back under SELECT_FILE, with the picked content Uri in the
        // result intent.
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is kept in a field so setCamFile can find the file after the camera returns,
        // e.g. temp<millis>.jpg in the external storage root.
        fileName = "temp" + System.currentTimeMillis() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName)));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_FILE:
                if (resultCode == RESULT_OK) {
                    // The gallery branch reads its Uri from data. The camera branch ignores data
                    // and locates its output through fileName instead.
                    selectedImageUri = data.getData();
                    if (selectedImageUri != null) {
                        setImageUrl();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Try Again..!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    onCaptureImageResult(data);
                }
                break;
        }
    }

    private File setCamFile() {
        File imgFile = new File(Environment.getExternalStorageDirectory().toString());
        // Scans the external storage root for the file named in fileName. If none matches, imgFile
        // stays the directory, the isFile check fails and null is returned after a toast.
        File[] imgLst = imgFile.listFiles();
        for (File file : imgLst) {
            if (file.getName().equals(fileName)) {
                imgFile = file;
                break;
            }
        }
        if (!imgFile.isFile()) {
            Toast.makeText(mContext, "Error while capturing image", Toast.LENGTH_LONG).show();
            return null;
        }
        try {
            bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            // Scales to exactly 400x400 pixels whatever the source shape, so a non-square photo is
            // stretched.
            bitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, true);
            int rotate = 0;
            try {
                // The orientation is read from the original file before it is overwritten below.
                // Only 90, 180 and 270 are handled; every other value leaves rotate at 0.
                ExifInterface exif = new ExifInterface(imgFile.getAbsolutePath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                }

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            // Applies the rotation to the whole 400x400 bitmap, e.g. ROTATE_90 turns it 90 degrees
            // clockwise, so the uploaded pixels are already upright.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, 400, 400,
                    matrix, true);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Re-encodes as JPEG at quality 90 and writes over the captured file, so the upload is the
        // small rotated copy and not the full photo.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        byte[] b = bytes.toByteArray();
        try {
            FileOutputStream fo = new FileOutputStream(imgFile);
            fo.write(b);
            fo.flush();
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imgFile;
    }

    private void onCaptureImageResult(Intent data) {
        try {
            // The intent data is unused. The file found by name is stored in finalFile, and the
            // upload starts only when the network is available.
            finalFile = setCamFile();
            if (Utils.isNetworkAvailable(mContext)) {
                getImageUrl();
            } else {
                Utils.toast(getString(R.string.no_network), mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setImageUrl() {
        String filePath = "";
        UploadFilePath uploadFilePath = new UploadFilePath(mContext);
        // The path is resolved in up to three steps through UploadFilePath; each later step runs
        // only while filePath is still empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            if (uploadFilePath.getFilePath(selectedImageUri) != null) {
                filePath = uploadFilePath.getFilePath(selectedImageUri);
            }
        if (filePath.equalsIgnoreCase("")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                filePath = UploadFilePath.getImagePath(mContext, selectedImageUri);
            }
        }
        if (filePath.equalsIgnoreCase("")) {
            try {
                filePath = UploadFilePath.getBitmapFromUri(mContext, selectedImageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // An empty path after every step means the picked image could not be resolved, so nothing
        // is uploaded.
        if (filePath.equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), "Something went wrong..!", Toast.LENGTH_SHORT).show();
        } else {
            setDtoUserImageUrl(filePath);
        }
    }

    private void setDtoUserImageUrl(String filePath) {
        finalFile = new File(filePath);

        if (Utils.isNetworkAvailable(mContext)) {
            getImageUrl();
        } else {
            Utils.toast(getString(R.string.no_network), mContext);
        }
    }

    private void getImageUrl() {
        dialog.showDialog();
        // Sends the file as a multipart part named "file", with the file's own name as the part's
        // file name.
        RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), finalFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", finalFile.getName(), reqFile);
        Call call = ApiClient.getClient(mContext).create(ApiInterface.class).getImageUrl(body);
        call.enqueue(new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    // On Success, the Data string from the server becomes the message body of an
                    // Image message sent through getUnreadCount.
                    if (jsonObject.getString("Status").equalsIgnoreCase("Success")) {
                        String data = jsonObject.getString("Data");
                        getUnreadCount("Image", data);
                    } else {
                        Utils.toast(getString(R.string.something_went_wrong), mContext);
                    }
                    dialog.dismissDialog();
                } catch (JSONException e) {
                    dialog.dismissDialog();
                    e.printStackTrace();
                }
                dialog.dismissDialog();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Like the status update: failures are logged, the progress dialog is hidden and a
                // generic error toast is shown.
                try {
                    throw new InterruptedException("Something went wrong!");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    dialog.dismissDialog();
                    Utils.toast(getString(R.string.something_went_wrong), mContext);
                }
            }
        });
    }

    /**
     * The message type is "Text" or "Image". The counter is read once and then the message is
     * sent. If UnreadCount exists but reads as empty or "null", nothing is sent. If it is absent,
     * counting starts from 0.
     */
    private void getUnreadCount(String msgType, String message) {
        FirebaseDatabase.getInstance().getReference().child("Messages").child(taskId).child("Count")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot != null) {
                            if (snapshot.hasChild("UnreadCount")) {
                                // The value is turned into text first, so a stored number such as
                                // 7 arrives here as "7".
                                String count = snapshot.child("UnreadCount").getValue().toString();
                                if (!TextUtils.isEmpty(count) && !count.equalsIgnoreCase("null")) {
                                    // The parsed count goes to sendMessage, which stores it plus
                                    // one, e.g. 7 becomes 8.
                                    long unreadCount = Long.valueOf(count);
                                    Log.d("", "" + unreadCount);
                                    sendMessage(unreadCount, msgType, message);
                                }
                            } else {
                                // A missing counter starts at zero, so the first message stores
                                // UnreadCount 1.
                                sendMessage(0L, msgType, message);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
    }
}
