// Stand-in for the FFmpeg wrapper's command list: append(Object) adds String.valueOf(arg) and
// returns the list, so arguments chain.
package VideoHandle;

import java.util.ArrayList;

public class CmdList extends ArrayList<String> {

    public CmdList append(Object arg) {
        add(String.valueOf(arg));
        return this;
    }
}
