/*
 * Holds a list of PcMsg entries, and PcMsg declares no fields, so each entry carries no readable
 * content.
 */
package org.elrerix.pinche.json;

import java.util.List;

/**
 * 拼车消息列表(尚无界面读取消息内容)
 */
public class MessageListJson {

	private List<PcMsg> list;

	public List<PcMsg> getList() {
		return list;
	}

	public static class PcMsg {
	}
}
