// The start command's host run: launches the app under Robolectric and plays a file of JSON
// lines: game messages ({"action":...}), and the user's taps ({"click":"id_name"}) and Back
// ({"back":true}). Run with -Dmessages=FILE (default stubs/messages.jsonl).
package host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        AppHost host = AppHost.launch();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("messages", "stubs/messages.jsonl")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            JSONObject step = JSON.parseObject(line);
            if (step.containsKey("click")) {
                host.click(step.getString("click"));
            } else if (step.containsKey("back")) {
                host.back();
            } else {
                host.send(line);
            }
        }
    }
}
