// Stand-in for lib_mgson (a local JSON module): MGson hands response parsing on to a Gson built by GsonBuilder.
package lib_mgson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class MGson {

    public static Gson newGson() {
        return new GsonBuilder().create();
    }
}
