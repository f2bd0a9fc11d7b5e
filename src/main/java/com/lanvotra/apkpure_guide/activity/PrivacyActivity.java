/*
 * Shows the text from PrivacyPolicy.getPrivacy() as styled HTML under a toolbar. The toolbar's
 * back icon closes the screen, and its end icon mirrors button 1 from Config.jsonData and opens
 * button 1's URL. onCreate wires the toolbar before filling the text view.
 */
package com.lanvotra.apkpure_guide.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvotra.apkpure_guide.Config;
import com.lanvotra.apkpure_guide.R;
import com.lanvotra.apkpure_guide.utils.PrivacyPolicy;
import com.squareup.picasso.Picasso;

public class PrivacyActivity extends AppCompatActivity {
    private static final String TAG = "PrivacyActivity";

    TextView tvDocument;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        tvDocument = findViewById(R.id.msg_privacy_policy);
        setToolbar();

        // use this to return HTML-styled text with normal paragraph breaks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the overload that takes a mode is used, and FROM_HTML_MODE_LEGACY keeps
            // the behaviour that the single-argument call gives on earlier versions.
            tvDocument.setText(Html.fromHtml(PrivacyPolicy.getPrivacy(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvDocument.setText(Html.fromHtml(PrivacyPolicy.getPrivacy()));
        }
    }

    /**
     * Icon setup is skipped entirely when the config is null or button 1 is off, leaving the
     * layout's image, while the click handler below still runs its own null check.
     */
    private void setToolbar() {

        ImageView ivBack = findViewById(R.id.btn_back);
        final ImageView ivEnd = findViewById(R.id.btn_end);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        if (Config.jsonData != null) {
            if (Config.jsonData.isButton1State()) {

                String icon = Config.jsonData.getButton1Icon();
                if (!icon.isEmpty()) {
                    if (icon.contains("https://") || icon.contains("http://")) {
                        Picasso.get()
                                .load(icon)
                                .placeholder(R.drawable.progress_animation)
                                .fit()
                                .centerInside()
                                .into(ivEnd);
                    } else if (icon.matches("\\d+")) {
                        // A numeric icon is a resource id; other text keeps the layout's image.
                        ivEnd.setImageResource(Integer.parseInt(icon));
                    }
                }

            }
        }

        ivEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping opens the button 1 URL; an empty URL or no config does nothing.
                if (Config.jsonData != null && !Config.jsonData.getButton1Url().isEmpty()) {
                    Uri uri = Uri.parse(Config.jsonData.getButton1Url());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    PrivacyActivity.this.startActivity(goToMarket);
                }
            }
        });
    }

    /**
     * Closes this screen, returning to the screen beneath it.
     */
    private void back() {
        finish();
    }

}
