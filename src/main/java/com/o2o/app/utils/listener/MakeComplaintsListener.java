/*
 * Callbacks that take string ids, one of them also a position. Another takes a reply id, a reply
 * name and a reply type.
 */
package com.o2o.app.utils.listener;

public interface MakeComplaintsListener {
	public void DelMePingLun(String id);
	public void DelMeHuiFu(String id);
	public void PutHuiFu(String replyId,String replyName,String replyType);
	public void DianNewZan(String id,int position);
	public void DianZan(String id);
}
