package com.syvinia.util.update;

// 下载更新服务接口
interface DownLoadAidl {
	void start();
}
