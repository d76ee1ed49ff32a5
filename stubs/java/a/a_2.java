// Stand-in for the FFmpeg wrapper's command list: a(Object) appends String.valueOf(arg) and
// returns the list, so arguments chain.
package a;

import java.util.ArrayList;

public class a_2 extends ArrayList<String> {

    public a_2 a(Object arg) {
        add(String.valueOf(arg));
        return this;
    }
}
