/*
 * Stands in for the LeCloud library's own services, on the placeholder hosts of stubs/hosts: api.lecloud.example (live
 * info, activity info and config, ad combine), gslb.lecloud.example (CDN scheduling) and stats.lecloud.example (playback
 * reports and error feedback). Answers come from the "lecloud" section of seed.json; the stats posts are kept in that
 * section's "received" list, which tests read through received(path).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public final class LeCloudRoutes {

	private LeCloudRoutes() {
	}

	static void register() {
		Backend.route("/live/info", r -> {
			JsonObject live = find("lives", "liveId", r.p("liveid"));
			if (live == null) {
				return error("errCode", "errMsg", "live not found");
			}
			live = live.deepCopy();
			live.addProperty("gslbUrl", "http://gslb.lecloud.example/gslb?stream=" + Backend.enc(r.p("liveid")));
			return live;
		});
		Backend.route("/gslb", r -> {
			String stream = r.p("stream");
			if (find("lives", "liveId", stream.replaceFirst("_.*", "")) == null) {
				return error("ercode", "errinfo", "stream not found");
			}
			JsonArray nodes = new JsonArray();
			for (JsonElement host : section().getAsJsonArray("nodes")) {
				JsonObject node = new JsonObject();
				node.addProperty("location", "rtmp://" + host.getAsString() + "/live/" + stream);
				nodes.add(node);
			}
			JsonObject o = new JsonObject();
			o.add("nodelist", nodes);
			return o;
		});
		Backend.route("/activity/info", r -> {
			JsonObject action = find("actions", "activityId", r.p("actionId"));
			return action != null ? action : error("errCode", "errMsg", "activity not found");
		});
		Backend.route("/activity/config", r -> {
			JsonObject action = find("actions", "activityId", r.p("activityId"));
			return action != null ? action : new Backend.Reply(404, "text/plain", new byte[0]);
		});
		Backend.route("/ad/combine", r -> {
			// each ad is its media address plus "&m3v=1&tss=ios"; only the ads this service holds are combined
			StringBuilder ahs = new StringBuilder();
			JsonArray kept = new JsonArray();
			for (String ad : r.p("ads").split("\\|")) {
				String media = ad.replaceFirst("&m3v=1&tss=ios$", "");
				boolean held = section().getAsJsonArray("ads").contains(new com.google.gson.JsonPrimitive(media));
				ahs.append(ahs.length() > 0 ? "," : "").append(held ? "1" : "0");
				if (held) {
					kept.add(media);
				}
			}
			JsonObject combined = new JsonObject();
			combined.add("ads", kept);
			combined.addProperty("vurl", r.p("vurl"));
			JsonArray all = section().getAsJsonArray("combined");
			all.add(combined);
			JsonObject o = new JsonObject();
			o.addProperty("ahs", ahs.toString());
			o.addProperty("muri", "http://api.lecloud.example/ad/play.m3u8?id=" + all.size());
			return o;
		});
		Backend.route("/ad/play.m3u8", r -> {
			JsonArray all = section().getAsJsonArray("combined");
			int id = r.num("id", 0);
			if (id < 1 || id > all.size()) {
				return new Backend.Reply(404, "text/plain", new byte[0]);
			}
			JsonObject combined = all.get(id - 1).getAsJsonObject();
			StringBuilder list = new StringBuilder("#EXTM3U\n");
			for (JsonElement media : combined.getAsJsonArray("ads")) {
				list.append("#EXTINF:-1,\n").append(media.getAsString()).append('\n');
			}
			list.append("#EXTINF:-1,\n").append(combined.get("vurl").getAsString()).append('\n');
			return new Backend.Reply(200, "audio/x-mpegurl", list.toString().getBytes(StandardCharsets.UTF_8));
		});
		for (String path : new String[] {"/stats/report", "/stats/progress", "/stats/feedback"}) {
			Backend.route(path, r -> {
				JsonObject post = Backend.GSON.toJsonTree(r.params).getAsJsonObject();
				post.addProperty("path", r.path);
				section().getAsJsonArray("received").add(post);
				return Backend.json("{\"code\":0}");
			});
		}
		Backend.route("/backend/lecloud/received", r -> {
			JsonArray posts = new JsonArray();
			for (JsonElement post : section().getAsJsonArray("received")) {
				if (post.getAsJsonObject().get("path").getAsString().equals(r.p("path"))) {
					posts.add(post);
				}
			}
			return posts;
		});
	}

	/** For tests: the forms posted so far to a stats path. */
	public static List<Map<String, String>> received(String path) {
		try (InputStream in = new URL("http://stats.lecloud.example/backend/lecloud/received?path=" + Backend.enc(path))
				.openStream()) {
			return Backend.GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8),
					new TypeToken<List<Map<String, String>>>() {
					}.getType());
		} catch (Exception e) {
			throw new IllegalStateException("backend not reachable", e);
		}
	}

	private static JsonObject section() {
		return Backend.db.getAsJsonObject("lecloud");
	}

	private static JsonObject find(String table, String key, String value) {
		for (JsonElement row : section().getAsJsonArray(table)) {
			if (row.getAsJsonObject().get(key).getAsString().equals(value)) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject error(String codeKey, String msgKey, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty(codeKey, "404");
		o.addProperty(msgKey, msg);
		return o;
	}
}
