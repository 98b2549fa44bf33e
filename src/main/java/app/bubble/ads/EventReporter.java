package app.bubble.ads;

import bubble.ads.AdLog;

import com.cybetix.lib.model.SelfAdData;
import com.cybetix.lib.model.StatisticsInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects show and click events in a StatisticsInfo. The stats server is the ad service, so
 * nothing is sent.
 */
public class EventReporter {

  private static final EventReporter INSTANCE = new EventReporter();

  public final StatisticsInfo info = new StatisticsInfo();

  public static EventReporter getInstance() {
    return INSTANCE;
  }

  /**
   * putOpt skips null values, so a missing field is simply absent from the event.
   */
  public void report(String placement, String type, String action, SelfAdData ad) {
    JSONObject event = new JSONObject();
    try {
      event.putOpt("placement", placement);
      event.putOpt("type", type);
      event.putOpt("action", action);
      if (ad != null) {
        event.putOpt("pkgname", ad.pkgname);
        event.putOpt("res", ad.res);
      }
    } catch (JSONException e) {
      // Logged only; the partly filled event is still added below.
      AdLog.log(e);
    }
    // Every call appends one event, which is kept in memory.
    info.infos.add(event);
    AdLog.log("event " + event);
  }
}
