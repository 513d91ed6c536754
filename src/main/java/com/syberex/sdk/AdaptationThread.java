/*
 * Searches for a combination of the static CommParams settings under which test transmissions to
 * the card reader are acknowledged, reporting progress through pos.sendStatus. It snapshots the
 * HXPos configuration first. It then tries 8 send-side combinations of pBits, pqdLimit and
 * spareValue, checked with sendAndWaitFlag. Next it tries receive-side dBits and dqdLimit pairs,
 * then two presets, checked with sendAndWaitResponse. A final five-round stability test decides
 * whether CommParams is saved. Every failure path, including exceptions, restores the snapshot and
 * clears HXPos.tracing.
 */
package com.syberex.sdk;

class AdaptationThread extends Thread {
	/**
	 * Receives every status message of the run; the test sends themselves go through
	 * HXPos.getInstance().
	 */
	final HXPos pos;
	/**
	 * Filled by testStability and read by run, which needs both counters to reach 5.
	 */
	int shortOkCount = 0;
	int longOkCount = 0;

	AdaptationThread(HXPos pos) {
		this.pos = pos;
	}

	/**
	 * Five rounds, each a 10-length send and then, after a 1 s pause, a 100-length send; the
	 * counters are zeroed first so each call counts only its own rounds.
	 */
	private void testStability() throws Exception {
		this.shortOkCount = 0;
		this.longOkCount = 0;
		for (int i = 0; i < 5; i++) {
			this.pos.sendStatus("第" + i + "组数据");
			if (this.sendAndWaitResponse(10)) {
				this.shortOkCount += 1;
			}
			Thread.sleep(1000L);
			if (this.sendAndWaitResponse(100)) {
				this.longOkCount += 1;
			}
		}
	}

	/**
	 * Succeeds when SignalDecoder.startFound becomes true before the timeout; returns false on
	 * timeout, or at once if HXPos.testRunning is set.
	 */
	public boolean sendAndWaitFlag(int length) throws InterruptedException {
		boolean result = false;

		// Cleared before sending so a flag left over from an earlier exchange cannot count as a
		// reply to this one.
		SignalDecoder.startFound = false;
		HXPos.getInstance().sendTestData(length, (char) 84, true);
		HXPos.getInstance().resetState();

		long start = System.currentTimeMillis();
		long now;
		int state = HXPos.getInstance().getEncoderState();
		// Example: an encoder state of 100 gives 1500 + 200 = 1700 ms, with the waiting status
		// shown once after 850 ms.
		int timeout = 1500 + state * 2;
		boolean timeoutAlertShow = false;

		while (!HXPos.testRunning) {
			// The time is read before the 100 ms sleep, so the elapsed time checked below trails
			// the real time by up to 100 ms.
			now = System.currentTimeMillis();
			Thread.sleep(100L);
			if (SignalDecoder.startFound) {
				this.pos.sendStatus("接收成功");
				Thread.sleep(500L);
				result = true;
				break;
			}
			if (now - start > timeout) {
				this.pos.sendStatus("接收超时失败");
				Thread.sleep(500L);
				break;
			}
			if (!timeoutAlertShow && now - start > timeout / 2) {
				this.pos.sendStatus("等待接收");
				timeoutAlertShow = true;
			}
		}
		return result;
	}

	/**
	 * Same polling pattern as sendAndWaitFlag, but success here means HXPos reports itself idle,
	 * and the timeout depends on the frame length.
	 */
	public boolean sendAndWaitResponse(int length) throws Exception {
		boolean result = false;

		HXPos.getInstance().sendTestData(length, (char) 84, true);
		HXPos.getInstance().resetState();

		long start = System.currentTimeMillis();
		long now;
		boolean timeoutAlertShow = false;
		this.pos.sendStatus("发送数据");
		int timeout;
		// Example: with an encoder state of 50, length 10 waits 2000 + 100 = 2100 ms and length
		// 100 waits 4000 + 100 = 4100 ms.
		if (length < 20) {
			timeout = 2000 + HXPos.getInstance().getEncoderState() * 2;
		} else {
			timeout = 4000 + HXPos.getInstance().getEncoderState() * 2;
		}

		while (true) {
			now = System.currentTimeMillis();
			Thread.sleep(100L);
			if (HXPos.testRunning) {
				return result;
			}
			if (HXPos.getInstance().isIdle()) {
				this.pos.sendStatus("接收成功");
				Thread.sleep(500L);
				result = true;
				break;
			}
			if (now - start > timeout) {
				this.pos.sendStatus("接收超时失败");
				Thread.sleep(500L);
				break;
			}
			if (!timeoutAlertShow && now - start > timeout / 2) {
				this.pos.sendStatus("等待接收");
				timeoutAlertShow = true;
			}
		}
		return result;
	}

	@Override
	public void run() {
		// Assigned only after snapshotConfig returns, so the catch block restores a complete
		// snapshot or nothing.
		ParaSnapshot saved = null;
		try {
			ParaSnapshot snapshot = new ParaSnapshot();
			HXPos.getInstance().snapshotConfig(snapshot);
			saved = snapshot;
			Thread.sleep(500L);
	
			HXPos.tracing = true;
	
			int[] pBitsValues = { 24, 12 };
			int[] pqdLimitValues = { 1600, 2400 };
			int[] spareValues = { 0, 1 };
	
			boolean allFail = true;
			// Resets all parameters so values from an earlier run do not mix into the combinations
			// tried below.
			CommParams.resetDefaults();
			int caseIndex = 1;
			int maxCase = 8;
	
			// Each loop also tests allFail because the break below leaves only the innermost loop;
			// this stops the outer loops and leaves CommParams at the working combination.
			for (int pbIdx = 0; pbIdx < pBitsValues.length && allFail; pbIdx++) {
				CommParams.pBits = pBitsValues[pbIdx];
				for (int pqdIdx = 0; pqdIdx < pqdLimitValues.length && allFail; pqdIdx++) {
					CommParams.pqdLimit = pqdLimitValues[pqdIdx];
					for (int spareIdx = 0; spareIdx < spareValues.length && allFail; spareIdx++) {
						CommParams.spareValue = spareValues[spareIdx];
						this.pos.sendStatus("测试数据发送，方案" + caseIndex + "/" + maxCase);
						// Both a short and a long frame must be received; if the short one fails,
						// the long one is not sent.
						if (this.sendAndWaitFlag(8) && this.sendAndWaitFlag(100)) {
							this.pos.sendStatus("测试数据发送，方案" + caseIndex + "/" + maxCase + "成功");
							allFail = false;
							Thread.sleep(1000L);
							break;
						}
						this.pos.sendStatus("测试数据发送，方案" + caseIndex + "/" + maxCase + "失败");
						caseIndex++;
					}
				}
			}
	
			if (allFail) {
				this.pos.sendStatus("刷卡器无法在该手机使用");
				HXPos.getInstance().restoreConfig(snapshot);
				HXPos.tracing = false;
				return;
			}
	
			// Four dBits values times two dqdLimit values give 8 pairs; the two presets below
			// bring the total to the 10 named by maxCase.
			int[] dBitsValues = { 12, 24, 16, 8 };
			int[] dqdLimitValues = { 800, 500 };
	
			maxCase = 10;
			allFail = true;
			caseIndex = 0;
	
			for (int dbIdx = 0; dbIdx < dBitsValues.length && allFail; dbIdx++) {
				CommParams.dBits = dBitsValues[dbIdx];
				for (int dqdIdx = 0; dqdIdx < dqdLimitValues.length && allFail; dqdIdx++) {
					CommParams.dqdLimit = dqdLimitValues[dqdIdx];
					this.pos.sendStatus("测试数据接收，方案" + caseIndex + "/" + maxCase);
					Thread.sleep(1000L);
					if (this.sendAndWaitResponse(10) && this.sendAndWaitResponse(100)) {
						this.pos.sendStatus("测试数据接收，方案" + caseIndex + "/" + maxCase + "成功");
						allFail = false;
						Thread.sleep(1000L);
						break;
					}
					this.pos.sendStatus("测试数据接收，方案" + caseIndex + "/" + maxCase + "失败");
					caseIndex++;
				}
			}
	
			if (allFail) {
				// The presets are tried only after every dBits/dqdLimit pair has failed.
				for (int sparePresetIdx = 0; sparePresetIdx < 2; sparePresetIdx++) {
					CommParams.applyPreset(sparePresetIdx);
					this.pos.sendStatus("测试数据接收，方案" + caseIndex + "/" + maxCase);
					Thread.sleep(1000L);
					if (this.sendAndWaitResponse(10) && this.sendAndWaitResponse(100)) {
						this.pos.sendStatus("测试数据接收，方案" + caseIndex + "/" + maxCase + "成功");
						allFail = false;
						Thread.sleep(1000L);
						break;
					}
					this.pos.sendStatus("测试数据接收，方案" + caseIndex + "/" + maxCase + "失败");
					caseIndex++;
				}
			}
	
			if (allFail) {
				this.pos.sendStatus("刷卡器无法在该手机使用");
				HXPos.getInstance().restoreConfig(snapshot);
				HXPos.tracing = false;
				return;
			}
	
			this.pos.sendStatus("测试数据收发稳定性");
			Thread.sleep(1000L);
			this.testStability();
			// All ten stability sends must succeed; only then is the configuration persisted,
			// otherwise the snapshot is put back.
			if (this.shortOkCount == 5 && this.longOkCount == 5) {
				this.pos.sendStatus("适配成功");
				CommParams.saveConfig();
			} else {
				this.pos.sendStatus("适配失败");
				HXPos.getInstance().restoreConfig(snapshot);
				HXPos.tracing = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (saved != null) {
				HXPos.getInstance().restoreConfig(saved);
			}
			HXPos.tracing = false;
		}
	}
}
