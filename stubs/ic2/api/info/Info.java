// Stand-in for the IC2 API's info: IC2 is present in the stand-in run.
package ic2.api.info;

public class Info {
    public static boolean isIc2Available() {
        return true;
    }
}
