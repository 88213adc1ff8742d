package standin.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/** The start both apps' start classes (DmStart, YaohuoStart) run, as the README tells. */
public final class LauncherStart {
    private LauncherStart() {
    }

    /**
     * Launches the app from its manifest's launcher intent against the stand-in server, runs the main looper until
     * the first replies are shown, prints the texts on screen and writes the screenshot to the file.
     */
    public static void run(String screenshot) throws Exception {
        Activity activity = CommonSteps.launch();
        System.out.println("stand-in server: " + System.getProperty("api.base"));
        Screen.settle(3000);
        for (String text : Screen.texts(activity)) {
            System.out.println(text);
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(screenshot);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
