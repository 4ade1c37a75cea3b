/*
 * Carries the player's names, user name, email, locale and time zone as a demographic event.
 * toJson adds them under the keys shown after the base event's fields. Any null value leaves its
 * key out, because JSONObject.put removes a key when given null.
 */
package net.renroria.mobile.android.ztrack.event;

import org.json.JSONObject;

public class DemographicEvent extends BaseEvent {

    private final String firstName;
    private final String lastName;
    private final String userName;
    private final String email;
    private final String locale;
    private final String timeZone;

    public DemographicEvent(String firstName, String lastName, String userName, String email, String locale,
                            String timeZone) {
        this.zTrackEvent = "demographic";
        this.firstName = firstName;
        this.lastName = lastName;
        this.userName = userName;
        this.email = email;
        this.locale = locale;
        this.timeZone = timeZone;
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject json = super.toJson();
        json.put("firstName", firstName);
        json.put("lastName", lastName);
        json.put("userName", userName);
        json.put("email", email);
        json.put("locale", locale);
        json.put("timeZone", timeZone);
        return json;
    }
}
