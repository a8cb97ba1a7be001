/*
 * Tests the chat of a task. The setup makes a paid account with one order dated today and signs in
 * to the home screen. The first test sends a text and a photo, checks the unread count in the chat
 * tree, opens the full image and the task details, and marks the task complete. The second test
 * posts straight into the chat tree. It checks that an open chat follows only its current task,
 * shows picture and voice messages, and stops updating once destroyed.
 */
package com.zaldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zaldemex.chat.ChatActivity;
import com.zaldemex.chat.ChatDto;
import com.zaldemex.chat.Chat_Adapter;
import com.zaldemex.chat.FullImageActivity;
import com.zaldemex.home.HomeActivity;
import com.zaldemex.home.TaskDetailsActivity;
import com.zaldemex.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The chat of a task, its details, marking it complete. */
public class ChatTest extends AppTest {
    /**
     * Set in the setup from the screen that sign-in leads to, and replaced by a new home screen
     * once the task is completed.
     */
    private HomeActivity home;

    @Before
    public void pendingTask() {
        int clientId = account("asha@studio.example", "secret1", true);
        Map<String, String> form = new HashMap<>();
        form.put("CLIENTID", String.valueOf(clientId));
        form.put("SERVICEID", "11");
        form.put("SERVICESUBID", "101");
        form.put("TITLEOFTHECREATIVE", "Menu launch");
        form.put("NOTE", "New dishes");
        form.put("SIZE", "1080 x 1080");
        StubServer.createOrder(form, null, null, StubServer.today());
        // signIn returns the intent of the screen after sign-in, and that intent is started here
        // as the home screen.
        home = start(HomeActivity.class, signIn("asha@studio.example", "secret1"));
        // Storage and camera permissions are granted before any step that attaches a photo.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Waits for exactly one task row and returns its item_ll, the part that takes the click.
     */
    private View firstTask() {
        RecyclerView tasks = home.findViewById(R.id.home_recycler_view);
        waitFor("the task", () -> tasks.getChildCount() == 1);
        return tasks.getChildAt(0).findViewById(R.id.item_ll);
    }

    /**
     * Reads Messages/<taskId>/Count/UnreadCount once. The listener fills count on the main looper,
     * so waitFor has to run it, and a count that never comes ends in a timeout. Whole numbers come
     * back from the database as Long, hence the 1L and 2L below.
     */
    private static Object unreadCount(String taskId) {
        Object[] count = new Object[1];
        FirebaseDatabase.getInstance().getReference().child("Messages").child(taskId).child("Count")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        count[0] = snapshot.child("UnreadCount").getValue();
                    }

                    // A cancelled read leaves the count null, so the wait fails with its timeout
                    // message.
                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        waitFor("the unread count", () -> count[0] != null);
        return count[0];
    }

    @Test
    public void messagesPicturesDetailsAndCompletion() throws Exception {
        assertTrue(firstTask().performClick());
        Intent intent = waitForStart(home, ChatActivity.class);
        String taskId = intent.getStringExtra("TaskId");
        ChatActivity chat = start(ChatActivity.class, intent);
        // The title shows the order's title in lower case, and the status is #stgr followed by the
        // task id.
        assertEquals("menu launch", ((TextView) chat.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("#stgr" + taskId, ((TextView) chat.findViewById(R.id.status_tv)).getText().toString());
        waitFor("no messages yet", () -> chat.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);

        click(chat, R.id.changes_ll);
        click(chat, R.id.message_one_tv);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.send_message_ll).getVisibility());
        // A message of only spaces is refused with a toast.
        type(chat, R.id.message_edt, "   ");
        click(chat, R.id.send_img);
        waitForToast("Please enter message");
        type(chat, R.id.message_edt, "Please use blue");
        click(chat, R.id.send_img);
        RecyclerView messages = chat.findViewById(R.id.chat_recycler_view);
        waitFor("the message", () -> messages.getChildCount() == 1);
        assertEquals("Please use blue", ((TextView) messages.getChildAt(0).findViewById(R.id.tvMessage)).getText().toString());
        // Each message raises the unread count by one: 1 after the text and 2 after the picture.
        assertEquals(1L, unreadCount(taskId));

        // The attachment dialog's take-photo entry starts a camera intent for a result. The test
        // writes a PNG into the file that EXTRA_OUTPUT names and returns RESULT_OK in the camera's
        // place.
        click(chat, R.id.attachment_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_tv).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (InputStream in = getClass().getResourceAsStream("/images/video.png")) {
            Files.copy(in, photo.toPath());
        }
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The picture sits at adapter position 1, after the text at 0, so the wait is for its view
        // holder.
        waitFor("the picture message", () -> messages.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2L, unreadCount(taskId));
        assertTrue(messages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.attachment_img).performClick());
        Intent full = waitForStart(chat, FullImageActivity.class);
        // The full-image screen gets an address on the host_url server and is titled ChatImage.
        assertTrue(full.getStringExtra("ChatImage").startsWith(chat.getString(R.string.host_url)));
        assertEquals("ChatImage", ((TextView) start(FullImageActivity.class, full).findViewById(R.id.title_tv)).getText().toString());

        click(chat, R.id.info_img);
        TaskDetailsActivity details = start(TaskDetailsActivity.class, waitForStart(chat, TaskDetailsActivity.class));
        assertEquals("Menu launch", ((TextView) details.findViewById(R.id.set_title_tv)).getText().toString());
        assertEquals("Single Image", ((TextView) details.findViewById(R.id.type_tv)).getText().toString());

        // The first OK is refused until do not show again is ticked. The second OK marks the task
        // complete and closes the chat.
        click(chat, R.id.mark_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok_tv).performClick();
        waitForToast("please select do not show again");
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.findViewById(R.id.ok_tv).performClick();
        waitForToast("Task marked as completed");
        assertTrue(chat.isFinishing());

        // A completed task opens a dialog saying so, in place of its chat.
        home = start(HomeActivity.class, new Intent());
        assertTrue(firstTask().performClick());
        Dialog completed = ShadowDialog.getLatestDialog();
        assertTrue(completed.isShowing());
        assertEquals("This task is completed.", ((TextView) completed.findViewById(R.id.email_frgt_pwd)).getText().toString());
    }

    /**
     * A chat intent for a task id, which is used as both TaskId and OrderId.
     */
    private static Intent chatOf(String taskId) {
        return new Intent().putExtra("TaskId", taskId).putExtra("OrderId", taskId).putExtra("Status", "Pending")
                .putExtra("Date", "01 Dec 2026").putExtra("Name", "Task " + taskId);
    }

    /**
     * Writes a message straight into Messages/<taskId>/Chat/<key>, as if the studio sent it.
     * Reusing a key replaces the entry.
     */
    private static void post(String taskId, String key, String message, String type) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("message", message);
        entry.put("senderId", "studio@zaldemex.example");
        entry.put("timeStamp", "1765584000000");
        entry.put("MessageType", type);
        FirebaseDatabase.getInstance().getReference().child("Messages").child(taskId).child("Chat").child(key).setValue(entry);
    }

    @Test
    public void theChatFollowsItsTaskOnlyWhileOpenAndShowsEveryType() {
        post("71", "a", "For task 71", "Text");
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, chatOf("71")).setup();
        ChatActivity chat = controller.get();
        RecyclerView messages = chat.findViewById(R.id.chat_recycler_view);
        waitFor("the message of task 71", () -> messages.getChildCount() == 1);

        // newIntent moves the same activity to task 72, whose chat starts empty.
        controller.newIntent(chatOf("72"));
        waitFor("the empty chat of task 72", () -> chat.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
        post("72", "a", "", "Image");
        waitFor("the picture of task 72", () -> messages.getAdapter().getItemCount() == 1 && messages.getChildCount() == 1);
        // A new message on task 71 must not reach the chat now showing 72. That chat still holds
        // one item, the picture row, which has no tvMessage view.
        post("71", "b", "Again for task 71", "Text");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.getAdapter().getItemCount());
        assertEquals(null, messages.getChildAt(0).findViewById(R.id.tvMessage));

        ChatDto voice = new ChatDto();
        voice.message = "voice.m4a";
        voice.timeStamp = "1765584000000";
        voice.setType(ChatDto.VOICE_TYPE);
        // A voice message is given to a new adapter directly and must be shown as its text.
        messages.setAdapter(new Chat_Adapter(chat, new ArrayList<>(Collections.singletonList(voice))));
        waitFor("the voice message as text", () -> messages.getChildCount() == 1);
        assertEquals("voice.m4a", ((TextView) messages.getChildAt(0).findViewById(R.id.tvMessage)).getText().toString());

        // After the activity is destroyed, a message on its task must leave the adapter instance
        // unchanged, compared by identity.
        controller.pause().stop().destroy();
        RecyclerView.Adapter<?> shown = messages.getAdapter();
        post("72", "b", "After closing", "Text");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown == messages.getAdapter());
    }
}
