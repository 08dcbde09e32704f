/*
 * Turns cumulative byte counts from the upload stream into a 0 to 100 percentage on the owning
 * task's progress and publishes it through the task.
 */
package com.huawei.support.huaweiconnect.common.http.upload;

class UploadProgressListener implements ProgressListener
{
    
    /**
	 * 
	 * @param task
	 *            所属的上传任务
	 */
	UploadProgressListener(final UploadTask task)
    {
        super();
        this.task = task;
    }

    /**
	 * 监听函数
	 * 
	 * @param num
	 *            the num
	 */
    @Override
    public void transferred(long num)
    {
        // Example: 512 of 2048 bytes gives 25. The counted bytes include multipart headers and
        // boundaries, so they can exceed the file size, and the cap then holds the value at 100.
        float moreFloat = ((float)num / (float)task.progress.getTotal()) * 100;
        if (moreFloat > 100)
        {
            moreFloat = 100;
        }
        task.progress.setProgress((int)moreFloat);
        
        task.publish(new UploadProgress[]{task.progress});
        
        UploadTask.logUtil.d("transferred" + task.progress.getTotal() + ":" + num+"%:"+moreFloat);
    }
    
    final UploadTask task;
}
