// Stand-in for the SMSSDK SMS-verification SDK: receives the outcome of each SMSSDK call
// (SMSSDK.EVENT_*, SMSSDK.RESULT_*; on error data is a Throwable).
package cn.smssdk;

public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
