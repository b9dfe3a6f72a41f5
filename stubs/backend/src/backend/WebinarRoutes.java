/*
 * Stands in for the webinar service under http://e.pelvador.com/sdk/v1/webinar/ (PelvadorConstants.BASE_URL):
 * a webinar's info (/info?id=) and the recorded slide changes that its docurl names (/messages?id=), from the
 * table "webinars" of seed.json. The socket.io message server (msg_server) is started by the tests themselves.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class WebinarRoutes {

	private WebinarRoutes() {
	}

	static void register() {
		Backend.route("/sdk/v1/webinar/info", r -> {
			JsonObject webinar = webinar(r.p("id"));
			if (webinar == null) {
				return notFound();
			}
			JsonObject info = webinar.deepCopy();
			info.remove("id");
			info.remove("messages");
			return info;
		});
		Backend.route("/sdk/v1/webinar/messages", r -> {
			JsonObject webinar = webinar(r.p("id"));
			return webinar == null ? notFound() : webinar.get("messages");
		});
	}

	private static JsonObject webinar(String id) {
		for (JsonElement e : Backend.table("webinars")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static Backend.Reply notFound() {
		return new Backend.Reply(404, "application/json; charset=UTF-8",
				"{\"msg\":\"no such webinar\"}".getBytes(StandardCharsets.UTF_8));
	}
}
