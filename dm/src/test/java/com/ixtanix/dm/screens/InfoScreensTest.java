/*
 * Opens three info screens directly with their extras: the customer-service contacts, the news web
 * page built from an id and an appid, and a photo viewer that closes on tap.
 */
package com.ixtanix.dm.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixtanix.dm.AppTestRunner;
import com.ixtanix.dm.R;
import com.ixtanix.dm.Steps;
import com.ixtanix.dm.ui.activity.CustomerConsultActivity;
import com.ixtanix.dm.ui.activity.PhotoDescribeActivity;
import com.ixtanix.dm.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.test.Screen;

/** D22: CustomerConsultActivity; D23: WebViewActivity (news page for id/appid) and PhotoDescribeActivity. */
@RunWith(AppTestRunner.class)
public class InfoScreensTest {

    @Test
    public void customerServiceContactsShow() {
        CustomerConsultActivity consult = Steps.start(CustomerConsultActivity.class);
        // Only the first contact is awaited; the other two are then expected to be on screen
        // already.
        assertTrue(Screen.await(() -> Screen.shows(consult, "800012345")));
        assertTrue(Screen.shows(consult, "612345678") && Screen.shows(consult, "www.gamebox-standin.example"));
    }

    @Test
    public void newsPageLoadsForItsIds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("id", 1).putExtra("appid", 101);
        WebViewActivity web = Steps.start(WebViewActivity.class, intent);
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The URL is news.url with id and appid as query parameters in that order; id 1 and appid
        // 101 give ?id=1&appid=101.
        assertEquals(System.getProperty("news.url") + "?id=1&appid=101", url);
        // The same URL is fetched through Steps.http to check that the server serves the article
        // for those ids.
        assertTrue(Steps.http(url, "").contains("全新门派“天音阁”今日上线"));
    }

    @Test
    public void photoShowsAndATapCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDescribeActivity.class)
                .putExtra("image", System.getProperty("api.base") + "img/g101.png");
        PhotoDescribeActivity photo = Steps.start(PhotoDescribeActivity.class, intent);
        ImageView image = (ImageView) photo.findViewById(R.id.photo_image);
        // The image comes from api.base, so the drawable is awaited before the tap.
        assertTrue(Screen.await(() -> image.getDrawable() != null));
        image.performClick();
        assertTrue(photo.isFinishing());
    }
}
