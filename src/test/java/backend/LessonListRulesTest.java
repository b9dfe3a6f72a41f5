package backend;

import static backend.AccountRulesTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

/** The backend replacement's lesson lists: paging and the filters the list screens send. */
public class LessonListRulesTest {

	private static final String OPEN = "https://api.lessons.example/app/lesson/FindAllOpenLessons";

	@Before
	public void fresh() {
		Backend.start();
		Backend.reset();
	}

	@Test
	public void pagesCountFromOneAndTotalsAreStrings() throws Exception {
		JsonObject first = post(OPEN, "page", "1", "rows", "5", "isPublic", "1", "isyg", "0", "status", "1").getAsJsonObject();
		assertEquals(5, first.getAsJsonArray("list").size());
		assertEquals("16", first.get("totalRow").getAsString());
		assertEquals("4", first.getAsJsonObject("data").get("totalPage").getAsString());
		assertEquals(first.getAsJsonArray("list"), first.getAsJsonObject("data").getAsJsonArray("list"));
		JsonArray last = post(OPEN, "page", "4", "rows", "5").getAsJsonObject().getAsJsonArray("list");
		assertEquals(1, last.size());
		assertEquals("116", last.get(0).getAsJsonObject().get("ID").getAsString());
	}

	@Test
	public void filtersNarrowAndTypeSorts() throws Exception {
		for (JsonElement l : post(OPEN, "lessonCost", "1", "kjType", "6", "rows", "15").getAsJsonObject().getAsJsonArray("list")) {
			assertEquals(6, l.getAsJsonObject().get("KJ_TYPE").getAsInt());
			assertTrue(l.getAsJsonObject().get("LESSONCOST").getAsInt() > 0);
		}
		JsonArray hottest = post(OPEN, "type", "1", "knowledgeId", "1", "rows", "15").getAsJsonObject().getAsJsonArray("list");
		assertEquals(8, hottest.size());
		assertEquals("105", hottest.get(0).getAsJsonObject().get("ID").getAsString());
		assertEquals(1, post(OPEN, "lessonCost", "0", "kjType", "3", "knowledgeId", "11").getAsJsonObject().get("list")
				.getAsJsonArray().size());
		assertEquals("6", post("http://app.courses.example/app/lesson/getAtLessonList", "aid", "301", "rows", "20")
				.getAsJsonObject().getAsJsonObject("data").get("totalRow").getAsString());
		assertEquals("2", post("http://app.courses.example/app/lesson/searchCoursePage", "searchValue", "Excel",
				"knowledgeId", "", "page", "1", "rows", "5").getAsJsonObject().get("totalRow").getAsString());
	}

	@Test
	public void aTeachersOwnListHoldsTheHiddenLesson() throws Exception {
		JsonObject all = post("http://app.course-portal.example/app/lesson/FindAllOpenLessons", "teacher", "3", "kjType", "0",
				"page", "1", "rows", "15").getAsJsonObject();
		assertEquals("9", all.get("totalRow").getAsString());
		assertEquals("1", all.getAsJsonObject("data").get("totalPage").getAsString());
		assertEquals("2", post("http://app.course-portal.example/app/lesson/FindAllOpenLessons", "teacher", "3", "kjType", "2")
				.getAsJsonObject().get("totalRow").getAsString());
	}
}
