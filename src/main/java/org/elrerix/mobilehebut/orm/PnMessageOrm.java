package org.elrerix.mobilehebut.orm;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 推送消息表，ORM
 *
 */
@Table(name = "PnMessageOrm")
public class PnMessageOrm extends Model {
	// 接收人
	@Column(name = "ReciverCode")
	public String ReciverCode;
	// 推送消息类型
	@Column(name = "MsgType")
	public Integer MsgType;
	// 推送时间
	@Column(name = "Timestamp")
	public Integer Timestamp;
	// 推送消息的内容
	@Column(name = "Content")
	public String Content;
	// 相关实体的编号
	@Column(name = "NoticeEntityID")
	public Integer NoticeEntityID;
	// 推送消息的状态
	@Column(name = "MsgStatus")
	public Integer MsgStatus;

}
