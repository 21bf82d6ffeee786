package id.aera.sdk.core;

/**
 * Mutable holder. The boxed fields start null and toString prints them as "null"; app is left out
 * of toString.
 */
public final class DPol {
  public String sid;	// session ID
  public Long polT;	// poll interval
  public Integer polC;	// poll count
  public Long lastT;	// last poll time
  public Integer lastC;	// last poll progress indicator
  public int app;


  @Override
  public final String toString() {
    return "DPol{"
      + "polT=" + polT
      + ", polC=" + polC
      + ", lastT=" + lastT
      + ", lastC=" + lastC
      + ", sid='" + sid + '\''
      + '}';
  }

}
