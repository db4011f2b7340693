package card;

import android.nfc.tech.IsoDep;

import com.orderkuota.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.model3.Notice;
import app.model3.Reminder;

/**
 * Reads an e-money card over a connected IsoDep. The card vendors' own read protocols are not part
 * of this code base, so this reader asks the card once with the command "READ_CARD" (UTF-8) and
 * takes its answer as UTF-8 JSON: {"type", "name", "number", "balance", "history": [{"date"
 * (yy-MM-dd), "code", "time", "amount"}]}. The Notice it returns carries type in id, name in
 * title, number in link, balance in time, the logo layout in kind, and the history as Reminders
 * (date in title, code in id, time in body, amount in time). Answers it cannot read give null.
 */
public final class AuthenticatorUtil {
    private AuthenticatorUtil() {
    }

    public static Notice readCard(IsoDep isoDep) throws IOException {
        byte[] answer = isoDep.transceive("READ_CARD".getBytes(StandardCharsets.UTF_8));
        if (answer == null) {
            return null;
        }
        try {
            JSONObject card = new JSONObject(new String(answer, StandardCharsets.UTF_8));
            Notice notice = new Notice();
            notice.id = card.getString("type");
            notice.title = card.optString("name", notice.id);
            notice.link = card.getString("number");
            notice.time = card.getLong("balance");
            notice.kind = R.layout.nfc_card_logo;
            notice.items = new ArrayList();
            JSONArray history = card.optJSONArray("history");
            if (history != null) {
                for (int i = 0; i < history.length(); i++) {
                    JSONObject row = history.getJSONObject(i);
                    Reminder reminder = new Reminder();
                    reminder.title = row.getString("date");
                    reminder.id = row.getString("code");
                    reminder.body = row.optString("time");
                    reminder.time = row.getLong("amount");
                    notice.items.add(reminder);
                }
            }
            return notice;
        } catch (JSONException e) {
            return null;
        }
    }
}
