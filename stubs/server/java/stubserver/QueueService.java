package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Replacement of the finance office's queue web service, /Queue/webservice.asmx (SOAP 1.1,
 * namespace http://tempuri.org/). Four queues with today's and tomorrow's numbers seeded from
 * stubs/data/queue/queues.json; a number taken (today) or booked (tomorrow) is the next of that
 * day's queue and is kept in memory under the caller's clientName.
 */
public class QueueService {

	private static final String NS = "http://tempuri.org/";
	private static final String TODAY = "today", TOMORROW = "tomorrow";

	public static void register(StubServer server) {
		final List<JsonObject> queues = Store.seed("queue/queues.json", new TypeToken<List<JsonObject>>(){}.getType());
		for (JsonObject queue : queues) {
			for (String day : new String[] {TODAY, TOMORROW}) {
				JsonArray records = queue.getAsJsonArray(day);
				for (int i = 0; i < records.size(); i++) {
					stamp(records.get(i).getAsJsonObject(), day, String.format(" 08:%02d:00", i));
				}
			}
		}
		server.route("/Queue/webservice.asmx", call -> {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(call.body))
					.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
			Element request = firstElement(body.getFirstChild());
			String method = request.getLocalName();
			Map<String, String> params = new LinkedHashMap<String, String>();
			for (Element p = firstElement(request.getFirstChild()); p != null; p = firstElement(p.getNextSibling())) {
				params.put(p.getLocalName(), p.getTextContent());
			}
			if (!(NS + method).equals(call.exchange.getRequestHeaders().getFirst("SOAPAction"))) {
				// A mismatch here, like the unknown method below, comes back as plain text with
				// status 500, whereas a SOAP 1.1 service reports an error with status 500 and a
				// soap:Fault element inside a SOAP envelope.
				call.reply(500, "SOAPAction does not match the body".getBytes(StandardCharsets.UTF_8), "text/plain");
				return;
			}
			List<Map<String, String>> result = new ArrayList<Map<String, String>>();
			String type = "TValuerecord";
			if (method.startsWith("GetQueue_")) {
				type = "TQueue";
				String day = method.equals("GetQueue_Receive") ? TODAY : TOMORROW;
				for (JsonObject queue : queues) {
					result.add(queue(queue, day));
				}
			} else if (method.equals("Receive") || method.equals("Reservation")) {
				result.add(take(queues, method.equals("Receive") ? TODAY : TOMORROW, params));
			} else if (method.startsWith("GetAll")) {
				String day = method.equals("GetAllReceive") ? TODAY : TOMORROW;
				for (JsonObject queue : queues) {
					JsonArray records = queue.getAsJsonArray(day);
					for (int i = 0; i < records.size(); i++) {
						if (records.get(i).getAsJsonObject().get("clientName").getAsString().equals(params.get("clientName"))) {
							result.add(record(queue, day, i));
						}
					}
				}
			} else {
				// Plain text again, not the SOAP Fault envelope a SOAP 1.1 service sends.
				call.reply(500, ("no method " + method).getBytes(StandardCharsets.UTF_8), "text/plain");
				return;
			}
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
					+ "http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + method + "Response xmlns=\"" + NS
					+ "\"><" + method + "Result>");
			for (Map<String, String> item : result) {
				xml.append('<').append(type).append('>');
				for (Map.Entry<String, String> field : item.entrySet()) {
					xml.append('<').append(field.getKey()).append('>')
							.append(field.getValue().replace("&", "&amp;").replace("<", "&lt;"))
							.append("</").append(field.getKey()).append('>');
				}
				xml.append("</").append(type).append('>');
			}
			xml.append("</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>");
			call.reply(200, xml.toString().getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
		});
	}

	/** Receive (today) or Reservation (tomorrow): the next number of the queue, one per person and day. */
	private static Map<String, String> take(List<JsonObject> queues, String day, Map<String, String> params) {
		JsonObject queue = queues.get(Integer.parseInt(params.get("codequeue")) - 1);
		JsonArray records = queue.getAsJsonArray(day);
		String refused = records.size() >= queue.get("capacity").getAsInt() ? "该业务的号码已取完" : null;
		for (int i = 0; i < records.size(); i++) {
			if (records.get(i).getAsJsonObject().get("clientName").getAsString().equals(params.get("clientName"))) {
				refused = "您已取过该业务的号码：" + number(queue, i);
			}
		}
		JsonObject record = new JsonObject();
		record.addProperty("clientName", params.get("clientName"));
		record.addProperty("userName", params.get("userName"));
		stamp(record, day, new SimpleDateFormat(" HH:mm:ss").format(new Date()));
		records.add(record);
		Map<String, String> answer = record(queue, day, records.size() - 1);
		if (refused != null) {
			records.remove(records.size() - 1);
			answer.put("State", "false");
			answer.put("Message", refused);
		}
		return answer;
	}

	private static void stamp(JsonObject record, String day, String time) {
		long date = System.currentTimeMillis() + (day.equals(TODAY) ? 0 : 24L * 60 * 60 * 1000);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		record.addProperty("serverTime", format.format(new Date()) + time);
		record.addProperty("enterTime", format.format(new Date(date)) + time);
	}

	private static int served(JsonObject queue, String day) {
		return day.equals(TODAY) ? queue.get("served").getAsInt() : 0;
	}

	private static String number(JsonObject queue, int index) {
		return queue.get("precode").getAsString()
				+ String.format("%03d", queue.get("firstcode").getAsInt() + index);
	}

	/** The number now served: the last served one, "无" before the first. */
	private static String current(JsonObject queue, String day) {
		int served = served(queue, day);
		return served == 0 ? "无" : number(queue, served - 1);
	}

	/** A queue: AllQueueCount numbers taken, Count3 left, WaitNum not yet served. */
	private static Map<String, String> queue(JsonObject queue, String day) {
		int taken = queue.getAsJsonArray(day).size();
		Map<String, String> item = new LinkedHashMap<String, String>();
		item.put("Id", queue.get("id").getAsString());
		item.put("Code", queue.get("code").getAsString());
		item.put("Name", queue.get("name").getAsString());
		item.put("State", "true");
		item.put("Message", "正常");
		item.put("AllQueueCount", String.valueOf(taken));
		item.put("Count3", String.valueOf(queue.get("capacity").getAsInt() - taken));
		item.put("WaitNum", String.valueOf(taken - served(queue, day)));
		item.put("CurrentClientno", current(queue, day));
		return item;
	}

	/** The index-th number of a day's queue; WaitNum counts the unserved numbers before it. */
	private static Map<String, String> record(JsonObject queue, String day, int index) {
		JsonObject record = queue.getAsJsonArray(day).get(index).getAsJsonObject();
		int served = served(queue, day);
		Map<String, String> item = queue(queue, day);
		item.remove("Code");
		item.remove("Count3");
		item.put("Id", String.valueOf(index + 1));
		item.put("Message", "成功");
		item.put("WaitNum", String.valueOf(Math.max(0, index - served)));
		item.put("Codequeue", queue.get("code").getAsString());
		item.put("Clientid", String.valueOf(queue.get("firstcode").getAsInt() + index));
		item.put("Clientno", number(queue, index));
		item.put("Status", index < served ? "1" : "0");
		item.put("Clientname", record.get("clientName").getAsString());
		item.put("Precode", queue.get("precode").getAsString());
		item.put("Firstcode", queue.get("firstcode").getAsString());
		item.put("Username", record.get("userName").getAsString());
		item.put("Servertime", record.get("serverTime").getAsString());
		item.put("Entertime", record.get("enterTime").getAsString());
		return item;
	}

	private static Element firstElement(Node node) {
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}
}
