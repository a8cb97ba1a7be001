/*
 * Calls WebServices.invokeWebService directly against the stub server and checks what reaches its
 * callback. A sign-up succeeds with a positive client id and, when repeated, reports the taken
 * email. A call to an unknown path answers false with an empty body.
 */
package com.zaldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.RequestParams;
import com.zaldemex.services.WebServices;

import org.json.JSONObject;
import org.junit.Test;

/** WebServices' GET with parameters answers through its callback. */
public class WebServicesTest extends AppTest {

    private Object[] call(RequestParams params, String method) {
        Object[] answer = new Object[2];
        // The callback stores the success flag and the body; answer[0] stays null until it runs,
        // and that is what the wait checks.
        new WebServices(app).invokeWebService(params, method, (ok, response) -> {
            answer[0] = ok;
            answer[1] = response;
        });
        waitFor("the answer", () -> answer[0] != null);
        return answer;
    }

    @Test
    public void signUpCallCreatesTheClient() throws Exception {
        RequestParams params = new RequestParams();
        params.put("UNAME", "Meera");
        params.put("CLIENTNAME", "Meera Bakes");
        params.put("CONTACTPERSONEMAILID", "meera@bakes.example");
        params.put("CONTACTPERSONMOBILENO", "9123456780");
        params.put("PASSWORDTEXT", "cake12");
        Object[] answer = call(params, "SIGNUP");
        assertEquals(true, answer[0]);
        JSONObject json = new JSONObject((String) answer[1]);
        assertEquals("Success", json.getString("Status"));
        assertTrue(json.getJSONObject("Data").getInt("CLIENTID") > 0);
        // The same params sent again register the same email, so the second answer's Data is the
        // refusal text.
        assertEquals("This email is already registered", new JSONObject((String) call(params, "SIGNUP")[1]).getString("Data"));
    }

    @Test
    public void failedCallAnswersFalse() {
        // A full url is passed in place of a method name, pointing at a path the test expects to
        // fail.
        Object[] answer = call(new RequestParams(), app.getString(R.string.host_url) + "/missing");
        assertEquals(false, answer[0]);
        assertEquals("", answer[1]);
    }
}
