/*
 * Checked exception carrying only a message, for reporting a failed operation.
 */
package cn.trinea.android.common.entity;

public class FailedException extends Throwable {
	private static final long serialVersionUID = 1L;

	public FailedException(String detailMessage) {
		super(detailMessage);
	}

}
