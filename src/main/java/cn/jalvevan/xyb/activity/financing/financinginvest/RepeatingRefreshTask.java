/*
 * Self-rescheduling task for SuccessBuyActivity. Each run bumps rewardCount and, while
 * showNoReward is set and the count is below 3, calls requestOrderReward and posts itself again on
 * the activity's handler after delayMillis.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

    class RepeatingRefreshTask implements  Runnable{
        final SuccessBuyActivity activity;

        RepeatingRefreshTask(SuccessBuyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {

            try
            {
                activity.rewardCount++;
                if(activity.showNoReward)
                    if(activity.rewardCount <3)  //最多请求两次
                    {
                        activity.requestOrderReward();
                        activity.handler.postDelayed(this, activity.delayMillis);
                    }
            }catch(Exception ex)
            {
                // An exception skips postDelayed, so the repeat chain stops here.
                ex.printStackTrace();
                System.out.println("exception...");
            }
        }
    }
