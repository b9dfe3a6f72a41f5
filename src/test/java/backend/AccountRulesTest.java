package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The backend replacement's account rules: passwords, codes and sessions. */
public class AccountRulesTest {

	/** POSTs the form k1, v1, k2, v2... and parses the JSON reply. */
	static JsonElement post(String url, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(Backend.enc(form[i])).append('=').append(Backend.enc(form[i + 1]));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	static JsonObject login(String name, String password) throws Exception {
		return post("http://app.service.example/app/user/login", "username", name, "password", password).getAsJsonObject();
	}

	@Before
	public void fresh() {
		Backend.start();
		Backend.reset();
	}

	@Test
	public void loginChecksThePasswordOfTheNameOrPhone() throws Exception {
		JsonObject ok = login("13800000001", "111111");
		assertEquals(0, ok.get("success").getAsInt());
		assertTrue(ok.getAsJsonObject("data").get("success").getAsBoolean());
		assertEquals("1", ok.getAsJsonObject("data").get("userid").getAsString());
		assertEquals(1, login("teacher_wang", "333333").getAsJsonObject("data").get("isTeacher").getAsInt());

		JsonObject wrong = login("xiaoming", "333333");
		assertEquals(1, wrong.get("success").getAsInt());
		assertFalse(wrong.getAsJsonObject("data").get("success").getAsBoolean());
		assertFalse(wrong.getAsJsonObject("data").has("token"));
	}

	@Test
	public void registerAndResetTakeOnlyTheCodeSent() throws Exception {
		String base = "https://api.service.example/app/user/";
		assertFalse(post(base + "sendPhoneMessag", "phone", "13800000001", "type", "0")
				.getAsJsonObject().get("success").getAsBoolean());
		post(base + "sendPhoneMessag", "phone", "13700000009", "type", "0");
		String code = Backend.lastCode("13700000009");
		String other = code.equals("000000") ? "000001" : "000000";
		JsonObject refused = post(base + "regUserFromPhone", "phone", "13700000009", "yzm", other, "password", "pw9",
				"parentPhone", "", "role", "3").getAsJsonObject();
		assertFalse(refused.getAsJsonObject("data").get("success").getAsBoolean());
		assertFalse(login("13700000009", "pw9").getAsJsonObject("data").get("success").getAsBoolean());
		post(base + "regUserFromPhone", "phone", "13700000009", "yzm", code, "password", "pw9", "parentPhone", "", "role", "3");
		assertEquals(1, login("13700000009", "pw9").getAsJsonObject("data").get("isTeacher").getAsInt());

		post(base + "sendMailMassage", "mail", "xiaoming@mail.example", "type", "1", "token", "0");
		String mailCode = Backend.lastCode("xiaoming@mail.example");
		JsonObject reset = post(base + "regUserFromMail", "mail", "xiaoming@mail.example", "yzm", mailCode + "1",
				"password", "new1", "type", "1").getAsJsonObject();
		assertFalse(reset.get("success").getAsBoolean());
		post(base + "regUserFromMail", "mail", "xiaoming@mail.example", "yzm", mailCode, "password", "new1", "type", "1");
		assertFalse(login("xiaoming", "111111").getAsJsonObject("data").get("success").getAsBoolean());
		assertTrue(login("xiaoming", "new1").getAsJsonObject("data").get("success").getAsBoolean());
	}

	@Test
	public void aStaleTokenGets101ButAnonymousNever() throws Exception {
		String info = "https://api.lessons.example/app/user/info";
		String token = login("xiaoming", "111111").getAsJsonObject("data").get("token").getAsString();
		JsonObject mine = post(info, "userid", "1", "token", token).getAsJsonObject();
		assertEquals(0, mine.get("success").getAsInt());
		assertEquals("小明", mine.getAsJsonObject("data").get("NAME").getAsString());
		assertEquals(1000, mine.get("money").getAsInt());

		assertEquals(101, post(info, "userid", "1", "token", "stale").getAsJsonObject().get("success").getAsInt());
		assertEquals(101, post("http://app.lessonhost.example/app/account/getMyLesson", "userid", "2", "token", token)
				.getAsJsonObject().get("success").getAsInt());
		assertEquals(0, post(info, "userid", "0", "token", "0").getAsJsonObject().get("success").getAsInt());
		post("http://app.service.example/app/user/logout", "userid", "1", "token", token);
		assertEquals(101, post(info, "userid", "1", "token", token).getAsJsonObject().get("success").getAsInt());
	}
}
