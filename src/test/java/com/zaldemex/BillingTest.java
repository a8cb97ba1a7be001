/*
 * Tests invoices against the stub server from end to end. A paid account shows one invoice, and a
 * raised invoice appears after a refresh. Its details must add up, and paying it succeeds only
 * after a payment is queued. A second test hands replies straight to the screens to check that
 * amounts keep their paise.
 */
package com.zaldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.razorpay.Checkout;
import com.zaldemex.payment_history.InvoiceActivity;
import com.zaldemex.payment_history.PaymentHistoryActivity;
import com.zaldemex.server.StubServer;
import com.zaldemex.services.ApiClient;
import com.zaldemex.services.ApiInterface;
import com.zaldemex.sign_up.ClientInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;


/** Invoices, their details, and paying a pending one. */
public class BillingTest extends AppTest {

    /**
     * Text of a TextView found inside the given row or window.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void pendingInvoiceIsShownAndPaid() throws Exception {
        // A paid account already has one invoice: 2000 plus 360 of 18% GST, hence Rs. 2360.
        int clientId = account("asha@studio.example", "secret1", true);
        signIn("asha@studio.example", "secret1");
        PaymentHistoryActivity history = start(PaymentHistoryActivity.class, new Intent());
        RecyclerView invoices = history.findViewById(R.id.payment_history_rv);
        waitFor("the paid invoice", () -> invoices.getChildCount() == 1);
        assertEquals("Rs. 2360", text(invoices.getChildAt(0), R.id.price_tv));

        // Ending the subscription and raising an invoice adds a second, pending invoice, which the
        // test expects first in the list.
        StubServer.setSubscriptionDays(clientId, 0);
        StubServer.raiseInvoice(clientId);
        refresh(history);
        waitFor("the pending invoice", () -> invoices.getChildCount() == 2);
        assertTrue(invoices.getChildAt(0).performClick());
        InvoiceActivity invoice = start(InvoiceActivity.class, waitForStart(history, InvoiceActivity.class));
        RecyclerView items = invoice.findViewById(R.id.invoice_rv);
        waitFor("the invoice items", () -> items.getChildCount() == 1);
        // One item of 8 copies at 250 makes the 2000 subtotal, and 18% of that is the 360 GST.
        assertEquals("8x250", text(items.getChildAt(0), R.id.copies_tv));
        assertEquals("Rs. 2000", text(invoice.getWindow().getDecorView(), R.id.sub_total_tv));
        assertEquals("Rs. 360", text(invoice.getWindow().getDecorView(), R.id.gst_tv));
        assertEquals(View.INVISIBLE, invoice.findViewById(R.id.paid_ll).getVisibility());

        // With no payment queued through Checkout.payNextWith, the attempt ends in the error
        // toast. Once one is queued, the same button pays.
        click(invoice, R.id.download_tv);
        waitForToast("Payment error please try again");
        Checkout.payNextWith("pay_200");
        click(invoice, R.id.download_tv);
        waitForToast("Invoice paid successfully");
        assertEquals(View.VISIBLE, invoice.findViewById(R.id.paid_ll).getVisibility());
        assertEquals(View.GONE, invoice.findViewById(R.id.download_tv).getVisibility());
        ClientInfo client = new ClientInfo();
        client.setClient_id(String.valueOf(clientId));
        // The server is asked directly, and its reply is checked as text for the client now being
        // active.
        Object status = ApiClient.getClient(app).create(ApiInterface.class).checkStatus(client).execute().body();
        assertTrue(String.valueOf(status), String.valueOf(status).contains("STATUS=Active"));

        PaymentHistoryActivity again = start(PaymentHistoryActivity.class, new Intent());
        RecyclerView paid = again.findViewById(R.id.payment_history_rv);
        waitFor("both invoices", () -> paid.getChildCount() == 2);
        // Both rows, the seeded invoice and the one just paid, must have the green date
        // background.
        for (int i = 0; i < 2; i++) {
            assertEquals(again.getResources().getColor(R.color.green),
                    ((android.graphics.drawable.ColorDrawable) paid.getChildAt(i).findViewById(R.id.date_tv).getBackground()).getColor());
        }
    }

    @Test
    public void amountsWithPaiseKeepTheirPaise() throws Exception {
        // With no active network, Utils.isNetworkAvailable returns false. The invoice list then
        // comes from the JSON handed to the screen below.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PaymentHistoryActivity history = start(PaymentHistoryActivity.class, new Intent());
        // INVOICEID arrives as a double and TOTALAMOUNT as 1010.05, which must be shown with its
        // paise and not rounded.
        history.paymentHistoryJobResult(new JSONArray("[{\"INVOICENO\":\"INV-0009\",\"INVOICEID\":9.0,"
                + "\"INVOICEDATENEW\":\"01 Dec 2026\",\"PAYMENTDUEDATENEW\":\"08 Dec 2026\",\"STATUS\":\"PENDING\",\"TOTALAMOUNT\":1010.05}]"));
        RecyclerView invoices = history.findViewById(R.id.payment_history_rv);
        waitFor("the invoice", () -> invoices.getChildCount() == 1);
        assertEquals("Rs. 1010.05", text(invoices.getChildAt(0), R.id.price_tv));

        assertTrue(invoices.getChildAt(0).performClick());
        InvoiceActivity invoice = start(InvoiceActivity.class, waitForStart(history, InvoiceActivity.class));
        // 8 copies at 250.01 make 2000.08. 18% of that is 360.0144, shown as 360.01, and with the
        // subtotal the total is 2360.09.
        invoice.invoiceResult(new JSONObject("{\"Status\":\"Success\",\"Data\":[{\"PRODUCTNAME\":\"Social Posts\",\"COPIES\":\"8*250.01\","
                + "\"PRICE\":2000.08,\"INVOICENO\":\"Invoice No. INV-0009\",\"PAIDTO\":\"ZaldeMex Studio\",\"PLANID\":1.0,"
                + "\"PRODUCTNAMES\":\"Starter\",\"SUBTOTAL\":2000.08,\"GST_18__\":360.01,\"TOTALAMOUNT\":2360.09,\"PAIDAMOUNT\":0.0,"
                + "\"STATUS\":\"PENDING\"}]}"));
        RecyclerView items = invoice.findViewById(R.id.invoice_rv);
        waitFor("the invoice item", () -> items.getChildCount() == 1);
        assertEquals("Rs. 2000.08", text(items.getChildAt(0), R.id.total_tv));
        assertEquals("Rs. 360.01", text(invoice.getWindow().getDecorView(), R.id.gst_tv));
    }
}
