package unnamed;

/**
 * Shows info, warning and error events on the frame's status label, tagged with their level. Each
 * message replaces the previous text.
 */
public class StatusListener extends EventAdapter2 {
	private final DeltaBlockBeta owner;

	StatusListener(DeltaBlockBeta owner) {
		this.owner = owner;
	}

	public final void doInfo(PayloadEvent pe) {
		// The tag is followed directly by the payload text, with no space, as in "[info]Done".
		owner.statusLabel.setText("[info]" + pe.getPayload().toString());
	}

	public final void doWarn(PayloadEvent pe) {
		owner.statusLabel.setText("[warn]" + pe.getPayload().toString());
	}

	public final void doError(PayloadEvent pe) {
		owner.statusLabel.setText("[error]" + pe.getPayload().toString());
	}
}
