/*
 * Shows a privacy policy page bundled with the app: onCreate opens the privacy_policy.html asset,
 * StreamToText reads it into a String, and the WebView renders that text as HTML with no base URL.
 * If the asset cannot be opened or read, the stack trace is printed and the WebView stays blank.
 */
package dif.instantgames;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PrivacyPolicyActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        this.setTitle("Privacy Policy");

        WebView webView=findViewById(R.id.webview);

        AssetManager assetManager = getBaseContext().getAssets();

        try {
            InputStream inputStream = assetManager.open("privacy_policy.html");

            String pp=StreamToText(inputStream);
            inputStream.close();
            webView.loadDataWithBaseURL(null, pp, "text/html", "utf-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }





    }


    /**
     * Copies the stream into memory one byte at a time, then decodes the bytes with the platform
     * default charset. The buffered wrapper serves most single-byte reads from its buffer. The
     * caller keeps ownership and closes the stream.
     */
    public String StreamToText(InputStream is) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(is);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // read() returns 0–255 for a byte and -1 only at end of stream.
        int result = bis.read();
        while (result != -1) {
            buf.write(result);
            result = bis.read();
        }
        return buf.toString();
    }
}
