/*
 * Collects per-business read/write success and failure counts for three storage kinds (key-value
 * SP, file, ORM), plus slow method calls, and sends them as two AntEvent logs. Callers feed data
 * through incrementAndGet and methodInvokeTimeEvent, check canReport, and then call report. report
 * sends and clears both the counters and the slow-call lists. Each counter map has its own lock,
 * and the slow-call map has a separate one. All of this is switched on or off by a JSON config
 * that is read once, when the singleton is built.
 */
package com.alipay.android.phone.mobilesdk.storage;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class UniformStorageStatisManager {
	
	private static final String UNIFORMSTORAGE_SWITCH = "uniformstorage_switch";
	
	private static final String TAG =  "UniformStorageStatisManager";
	
	public static final int OPERATION_TYPE_READ = 0;

	public static final int OPERATION_TYPE_READ_FAIL = 1;

	public static final int OPERATION_TYPE_WRITE = 2;

	public static final int OPERATION_TYPE_WRITE_FAIL = 3;

	
	public static final int TYPE_SP = 0;
	
	public static final int TYPE_FILE = 1;
	
	public static final int TYPE_ORM = 2;
	
	/**
	 * Marked volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile UniformStorageStatisManager instance;

	/**
	 * Guards methodTimeoutParamMap, because its ArrayList values are not thread-safe even though
	 * the map itself is concurrent.
	 */
	private Object methodInvokeTimeOut = new Object();
	
	private Object fileInvokeLock = new Object();
	
	private Object spInvokeLock = new Object();
	
	private Object ormInvokeLock = new Object();
	
	/**
	 * Stays false unless the config sets it to true, and every public entry point returns early
	 * while it is false.
	 */
	private boolean status = false;
	
	/**
	 * The report threshold for SP plus file read and write counts. Failure counts do not add to
	 * this total.
	 */
	private long kv_num = 250;
	
	private long orm_num = 100;
	
	/**
	 * Held in milliseconds. The config value is given in minutes and converted in initConfigParam.
	 */
	private long max_time = TimeUnit.MINUTES.toMillis(30l);
	
	/**
	 * A call is recorded as slow only when its spendTime is strictly above this value, in
	 * milliseconds.
	 */
	private long exception_time = 100;
	
	/**
	 * Starts at construction time, so the first forced report can come max_time after the
	 * singleton is built.
	 */
	private long lastReportTime = SystemClock.elapsedRealtime();
	
	private Map<String, List<UniformStorageMethodTimeoutParam>> methodTimeoutParamMap = new ConcurrentHashMap<String, List<UniformStorageMethodTimeoutParam>>();
	
	private Map<String, UniformStorageInvokeParam> invokeParamSpMap = new ConcurrentHashMap<String, UniformStorageInvokeParam>();
	
	private Map<String, UniformStorageInvokeParam> invokeParamFileMap = new ConcurrentHashMap<String, UniformStorageInvokeParam>();
	
	private Map<String, UniformStorageInvokeParam> invokeParamOrmMap = new ConcurrentHashMap<String, UniformStorageInvokeParam>();
	
	private TaskScheduleService taskScheduleService;
	private ThreadPoolExecutor threadPoolExecutor;
	
	public static UniformStorageStatisManager getInstance() {
		if (instance == null) {
			synchronized (UniformStorageStatisManager.class) {
				if (instance == null) {
					instance = new UniformStorageStatisManager();
				}
			}
		}
		return instance;
	}
	
	private UniformStorageStatisManager() {
		// The scheduler service and executor are fetched here, and the config is read only after
		// that. Later config changes are not picked up, because initConfigParam runs only in the
		// constructor.
		taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
        		findServiceByInterface(TaskScheduleService.class.getName());
        threadPoolExecutor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        initConfigParam();
	}
	
	/**
	 * 触发上报
	 */
	public void report() {
		if (!status) {
			return;
		}
		long curTime = SystemClock.elapsedRealtime();
		// This samples roughly one call in a hundred. For example, curTime 123400 goes on to
		// report, while 123401 logs and returns with the counters kept.
		boolean sampleFlag = (curTime%100 == 0);
		if (!sampleFlag) {
			LoggerFactory.getTraceLogger().info(TAG, "!sampleFlag, curTime="+curTime);
			return;
		}
		// The three locks are held together so no counter changes between reading the maps and
		// clearing them. clearMap takes the same monitors again, which works because Java monitors
		// are reentrant.
		synchronized (spInvokeLock) {
			synchronized (fileInvokeLock) {
				synchronized (ormInvokeLock) {
					reportSampleLog();
					clearMap();
				}
			}
		}
		synchronized (methodInvokeTimeOut) {
			reportTimeoutMethod();
			methodTimeoutParamMap.clear();
		}
		// This is updated only after a sampled report actually ran, so a skipped report leaves the
		// force-report timer running.
		lastReportTime = SystemClock.elapsedRealtime();
	}
	
	/**
	 * 是否触发上报
	 * @return true/false
	 */
	public boolean canReport() {
		boolean result = false;
		if (!status) {
			LoggerFactory.getTraceLogger().info(TAG, "canReport,"+"status="+status);
			return result;
		}
		// The maps are read without their locks, so the totals are only approximate. For example,
		// 200 SP reads plus 50 file writes gives 250, which meets the default kv_num and returns
		// true.
		long kvNum = getSpTotalNum()+getFileTotalNum();
		long ormNum = getOrmTotalNum();
		// After max_time has passed since the last report, this returns true even when the counts
		// are low.
		boolean forceReport = SystemClock.elapsedRealtime() - lastReportTime >= max_time;
		if (kvNum >= kv_num || ormNum >= orm_num || forceReport) {
			result = true;
		}
		return result;
	}
	
	/**
	 * 上报抽样数据
	 */
	private void reportSampleLog() {
		UniformStorageBehavorParam spBehavorParam = getSpBehavorParam();
		UniformStorageBehavorParam fileBehavorParam = getFileBehavorParam();
		UniformStorageBehavorParam ormBehavorParam = getOrmBehavorParam();
		StringBuilder sb = new StringBuilder();
		// Each per-type builder ends every entry with a comma, so only the single trailing comma
		// of the joined text needs removing.
		sb.append(spBehavorParam.stringBuilder.toString()).
		append(fileBehavorParam.stringBuilder.toString()).
		append(ormBehavorParam.stringBuilder.toString());
		String detail = sb.toString();
		if (detail.endsWith(",")) {
			detail = detail.substring(0, detail.length()-1);
		}
		AntEvent.Builder eventBuilder = new AntEvent.Builder();
		eventBuilder.setEventID("1010148");
		eventBuilder.setBizType("framework-base-service");
		eventBuilder.setLoggerLevel(2);
		eventBuilder.addExtParam("source_appid", "");
		eventBuilder.addExtParam("referer_url", "");
		eventBuilder.addExtParam("s_r", String.valueOf(spBehavorParam.sp_read_total));
		eventBuilder.addExtParam("s_rf", String.valueOf(spBehavorParam.sp_read_fail_total));
		eventBuilder.addExtParam("s_w", String.valueOf(spBehavorParam.sp_write_total));
		eventBuilder.addExtParam("s_wf", String.valueOf(spBehavorParam.sp_write_fail_total));
		eventBuilder.addExtParam("f_r", String.valueOf(fileBehavorParam.file_read_total));
		eventBuilder.addExtParam("f_rf", String.valueOf(fileBehavorParam.file_read_fail_total));
		eventBuilder.addExtParam("f_w", String.valueOf(fileBehavorParam.file_write_total));
		eventBuilder.addExtParam("f_wf", String.valueOf(fileBehavorParam.file_write_fail_total));
		eventBuilder.addExtParam("o_r", String.valueOf(ormBehavorParam.orm_query_total));
		eventBuilder.addExtParam("o_rf", String.valueOf(ormBehavorParam.orm_query_fail_total));
		eventBuilder.addExtParam("o_w", String.valueOf(ormBehavorParam.orm_update_total));
		eventBuilder.addExtParam("o_wf", String.valueOf(ormBehavorParam.orm_update_fail_total));
		eventBuilder.addExtParam("detail", detail);
		eventBuilder.build().send();
	}
	
	/**
	 * 上报耗时异常的方法调用
	 */
	private void reportTimeoutMethod() {
		String detail = getTimeOutMethodDetail();
        AntEvent.Builder eventBuilder = new AntEvent.Builder();
        eventBuilder.setEventID("1010149");
        eventBuilder.setBizType("framework-base-service");
        eventBuilder.setLoggerLevel(2);
        eventBuilder.addExtParam("source_appid", "");
        eventBuilder.addExtParam("referer_url", "");
        eventBuilder.addExtParam("detail", detail);
        AntEvent reportEvent = eventBuilder.build();
        reportEvent.send();
	}
	
	/**
	 * Builds text in the form "key@t1#t2,key2@t3", with each slow call's spendTime joined by '#'.
	 * An empty map gives "". A key whose list holds only nulls still adds "key@" followed by a
	 * comma.
	 */
	private String getTimeOutMethodDetail() {
		String detail = "";
		if (methodTimeoutParamMap.isEmpty()) {
			return detail;
		}
		StringBuilder stringBuilder = new StringBuilder();
		try {
			Iterator iterator = methodTimeoutParamMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, List<UniformStorageMethodTimeoutParam>> map = (Map.Entry<String, List<UniformStorageMethodTimeoutParam>>) iterator.next();
				if (map == null) {
					continue;
				}
				String key = map.getKey();
				Iterator<UniformStorageMethodTimeoutParam> value = map.getValue().iterator();
				stringBuilder.append(key+"@");
				StringBuilder timeOutLog = new StringBuilder();
				while (value.hasNext()) {
					UniformStorageMethodTimeoutParam param = value.next();
					if (param == null) {
						continue;
					}
					timeOutLog.append(param.spendTime+"#");
				}
				// The trailing '#' is removed only when at least one time was written. An empty
				// timeOutLog appends nothing.
				if (timeOutLog.toString().endsWith("#")) {
					stringBuilder.append(timeOutLog.substring(0, timeOutLog.length()-1));
				}
				stringBuilder.append(",");
			}
			if (stringBuilder.toString().endsWith(",")) {
				stringBuilder.deleteCharAt(stringBuilder.length()-1);
			}
		} catch (Throwable th) {
			LoggerFactory.getTraceLogger().error(TAG, "getTimeOutMethodDetail, error="+th);
		}
		return stringBuilder.toString();
	}
	
	private void clearMap() {
		synchronized (spInvokeLock) {
			invokeParamSpMap.clear();	
		}
		synchronized (fileInvokeLock) {
			invokeParamFileMap.clear();	
		}
		synchronized (ormInvokeLock) {
			invokeParamOrmMap.clear();	
		}
	}
	
	/**
	 * 统计方法调用耗时
	 * @param param
	 */
	public void methodInvokeTimeEvent(final UniformStorageMethodTimeoutParam param) {
		// param is read before any null check, so it must not be null.
		if (!status) {
			return;
		}
		if (param.spendTime > exception_time) {
			// The map update runs on the shared NORMAL executor. A task that runs after report
			// clears the map is counted in the next period.
			threadPoolExecutor.execute(new Runnable() {
				public void run() {
					addMethodInvokeTime(param);
				}
			});
		}
	}
	
	private void addMethodInvokeTime(UniformStorageMethodTimeoutParam param) {
		synchronized (methodInvokeTimeOut) {
			StringBuilder stringBuilder = new StringBuilder();
			// Groups calls by bizType:className:methodName:methodParamNum, so overloads with
			// different parameter counts get separate lists.
			stringBuilder.append(param.bizType).append(":").append(param.className).
			append(":").append(param.methodName).append(":").append(param.methodParamNum);
			String key = stringBuilder.toString();
			List<UniformStorageMethodTimeoutParam> list = methodTimeoutParamMap.get(key);
			if (list == null) {
				list = new ArrayList<UniformStorageMethodTimeoutParam>();
				methodTimeoutParamMap.put(key, list);
			}
			list.add(param);
		}
	}
	
	/**
	 * 统计失败率
	 * @param bizType
	 * @param type
	 * @param flag
	 */
	public void incrementAndGet(final String bizType, int type, int flag) {
		if (!status) {
			return;
		}
		// The elapsed time below measures only the counter update, and it is logged on every
		// enabled call.
		long startTime = System.currentTimeMillis();
		try {
			// Any type other than the three constants updates nothing but is still logged.
			if (type == TYPE_SP) {
				synchronized (spInvokeLock) {
					// The suffix keeps one bizType's SP, file and ORM entries apart. For example,
					// bizType "a" becomes key "a_sp".
					incrementAndGetCommon(invokeParamSpMap, bizType+"_sp", flag);
				}
			} else if (type == TYPE_FILE) {
				synchronized (fileInvokeLock) {
					incrementAndGetCommon(invokeParamFileMap, bizType+"_file", flag);
				}
			} else if (type == TYPE_ORM) {
				synchronized (ormInvokeLock) {
					incrementAndGetCommon(invokeParamOrmMap, bizType+"_orm", flag);
				}
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, "incrementAndGet, th="+e);
		}
		LoggerFactory.getTraceLogger().info(TAG, "bizType="+bizType+",type="+type
				+",flag="+flag+",spendtime="+(System.currentTimeMillis()-startTime));
	}

	/**
	 * The caller must hold the lock for this map. The entry is created before flag is checked, so
	 * an unknown flag leaves a new entry with all counts at zero.
	 */
	private void incrementAndGetCommon(Map<String, UniformStorageInvokeParam> map, String key, int flag) {
		UniformStorageInvokeParam invokeParam = map.get(key);
		if (invokeParam == null) {
			invokeParam = new UniformStorageInvokeParam(key);
			map.put(key, invokeParam);
		}
		if (flag == OPERATION_TYPE_READ) {
			invokeParam.read.incrementAndGet();
		} else if (flag == OPERATION_TYPE_READ_FAIL) {
			invokeParam.readFail.incrementAndGet();
		} else if (flag == OPERATION_TYPE_WRITE) {
			invokeParam.write.incrementAndGet();
		} else if (flag == OPERATION_TYPE_WRITE_FAIL) {
			invokeParam.writeFail.incrementAndGet();
		}	
	}
	
	/**
	 * If getBehavorParam throws, the assignment never happens, so the fresh empty object (all
	 * zeros, empty detail) is returned. The same holds for the file and ORM versions below.
	 */
	private UniformStorageBehavorParam getSpBehavorParam() {
		UniformStorageBehavorParam uniformStorageBehavorParam = new UniformStorageBehavorParam();
		try {
			uniformStorageBehavorParam = getBehavorParam(invokeParamSpMap, TYPE_SP);
		} catch (Throwable th) {
			LoggerFactory.getTraceLogger().error(TAG, "getSpBehavorParam, error="+th);
		}
		return uniformStorageBehavorParam;
	}
	
	private UniformStorageBehavorParam getFileBehavorParam() {
		UniformStorageBehavorParam uniformStorageBehavorParam = new UniformStorageBehavorParam();
		try {
			uniformStorageBehavorParam = getBehavorParam(invokeParamFileMap, TYPE_FILE);
		} catch (Throwable th) {
			LoggerFactory.getTraceLogger().error(TAG, "getFileBehavorParam, error="+th);
		}
		return uniformStorageBehavorParam;
	}
	
	private UniformStorageBehavorParam getOrmBehavorParam() {
		UniformStorageBehavorParam uniformStorageBehavorParam = new UniformStorageBehavorParam();
		try {
			uniformStorageBehavorParam = getBehavorParam(invokeParamOrmMap, TYPE_ORM);
		} catch (Throwable th) {
			LoggerFactory.getTraceLogger().error(TAG, "getOrmTotalNum, error="+th);	
		}
		return uniformStorageBehavorParam;
	}
	

	/**
	 * The four counters are read one by one. They form a consistent snapshot only because report
	 * calls this while holding all three locks.
	 */
	private UniformStorageBehavorParam getBehavorParam(Map<String, UniformStorageInvokeParam> map, int type) {
		long read = 0, readFail = 0, write = 0, writeFail = 0;
		String key = "";
		UniformStorageBehavorParam behavorParam = new UniformStorageBehavorParam();
		Iterator<Map.Entry<String, UniformStorageInvokeParam>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, UniformStorageInvokeParam> entity = iterator.next();
			UniformStorageInvokeParam invokeParam = entity.getValue();
			read = invokeParam.read.get();
			readFail = invokeParam.readFail.get();
			write = invokeParam.write.get();
			writeFail = invokeParam.writeFail.get();
			key = entity.getKey();
			fillBehavorParam(behavorParam, key, type, read, readFail, write, writeFail);
		}
		return behavorParam;
	}
	
	/**
	 * Adds one map entry to the totals for its type and appends one detail entry. For key "a_sp"
	 * with read 3, readFail 0, write 1 and writeFail 0, it appends
	 * "key##a_sp@s_r##3@s_rf##0@s_w##1@s_wf##0,".
	 */
	private void fillBehavorParam(UniformStorageBehavorParam behavorParam, String key, int type, long read, long readFail,
			long write, long writeFail) {
		// An unknown type keeps the "s" prefix and leaves every total unchanged, but it still
		// writes a detail entry.
		String prefix = "s";
		if (type == TYPE_SP) {
			behavorParam.sp_read_total += read;
			behavorParam.sp_read_fail_total += readFail;
			behavorParam.sp_write_total += write;
			behavorParam.sp_write_fail_total += writeFail;
		} else if (type == TYPE_FILE) {
			prefix = "f";
			behavorParam.file_read_total += read;
			behavorParam.file_read_fail_total += readFail;
			behavorParam.file_write_total += write;
			behavorParam.file_write_fail_total += writeFail;
		} else if (type == TYPE_ORM) {
			prefix = "o";
			behavorParam.orm_query_total += read;
			behavorParam.orm_query_fail_total += readFail;
			behavorParam.orm_update_total += write;
			behavorParam.orm_update_fail_total += writeFail;
		}
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("key#").append("#").append(key).append("@").
				append(prefix).append("_r#").append("#").append(read).append("@").
				append(prefix).append("_rf#").append("#").append(readFail).append("@").
				append(prefix).append("_w#").append("#").append(write).append("@").
				append(prefix).append("_wf#").append("#").append(writeFail);
		behavorParam.stringBuilder.append(stringBuilder.toString()).append(",");
	}
	
	/**
	 * 获取统计总的kv sp
	 * @return
	 */
	private long getSpTotalNum() {
		long total = 0;
		try {
			total = getTotalNum(invokeParamSpMap);
		} catch (Throwable th) {
			LoggerFactory.getTraceLogger().error(TAG, "getSpTotalNum, error="+th);
		}
		return total;
	}
	
	/**
	 * 获取统计总的kv file
	 * @return
	 */
	private long getFileTotalNum() {
		long total = 0;
		try {
			total = getTotalNum(invokeParamFileMap);
		} catch (Throwable th) {
			LoggerFactory.getTraceLogger().error(TAG, "getFileTotalNum, error="+th);
		}
		return total;
	}
	
	/**
	 * 获取统计总的orm
	 * @return
	 */
	private long getOrmTotalNum() {
		long total = 0;
		try {
			total = getTotalNum(invokeParamOrmMap);
		} catch (Throwable th) {
			LoggerFactory.getTraceLogger().error(TAG, "getOrmTotalNum, error="+th);
		}
		return total;
	}
	
	/**
	 * Only successful reads and writes are summed, so failed operations never push canReport over
	 * a threshold.
	 */
	private long getTotalNum(Map<String, UniformStorageInvokeParam> map) {
		long total = 0;
		Iterator<Map.Entry<String, UniformStorageInvokeParam>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, UniformStorageInvokeParam> entity = iterator.next();
			UniformStorageInvokeParam invokeParam = entity.getValue();
			total += invokeParam.read.get() + invokeParam.write.get();
		}
		return total;
	}
	
	private void initConfigParam() {
        String switchStatus = getConfigValue(UNIFORMSTORAGE_SWITCH,"");
        //{"status":true,"orm_num":100,"kv_num":250,"max_time":30,"exception_time":100}
        LoggerFactory.getTraceLogger().info(TAG, "");
        // With an empty value, status stays false and the manager does nothing. Malformed JSON
        // throws in the constructor before any field is set.
        if (!TextUtils.isEmpty(switchStatus)) {
        	try {
        		JSONObject jsonObject = new JSONObject(switchStatus);
        		// A missing "status" key gives false. The numeric keys fall back to the same
        		// defaults as the field initializers.
        		status = jsonObject.optBoolean("status");
	        	kv_num = jsonObject.optLong("kv_num", 250);
	        	orm_num = jsonObject.optLong("orm_num", 100);
	        	// The config gives minutes. For example, 30 becomes 1,800,000 ms.
	        	max_time = TimeUnit.MINUTES.toMillis(jsonObject.optLong("max_time", 30));
	        	exception_time = jsonObject.optLong("exception_time", 100);
	    	} catch (Throwable th) {
	    		LoggerFactory.getTraceLogger().error(TAG, "initConfigParam, error="+th);
			}         	
    	}
	}
	
	/**
	 * Returns defaultValue if the lookup throws, and in that case initConfigParam leaves the
	 * manager disabled.
	 */
	private String getConfigValue(String key, String defaultValue) {
        String value = defaultValue;
        try {
            value = TianyanLoggingStatus.getConfigValueByKey(key, defaultValue);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "t.msg="+t);
        }
        return value;
    }
	
	public boolean isStatus() {
		return status;
	}

	/**
	 * Holds live counters for one key. The AtomicLongs allow increments without races, although
	 * callers also lock per storage type.
	 */
	static class UniformStorageInvokeParam {
		
		/**
		 * This holds the full suffixed key, such as "a_file", not the bare business type.
		 */
		public String bizType;
		
		public AtomicLong read;
		
		public AtomicLong readFail;
		
		public AtomicLong write;
	
		public AtomicLong writeFail;
		
		public UniformStorageInvokeParam(String bizType) {
			this.bizType = bizType;
			this.read = new AtomicLong(0);
			this.readFail = new AtomicLong(0);
			this.write = new AtomicLong(0);
			this.writeFail = new AtomicLong(0);
		}
	}
	
	/**
	 * A throwaway summary built for one storage type per report, so only that type's four totals
	 * and its detail text are filled.
	 */
	static class UniformStorageBehavorParam {
		public long sp_read_total;
		public long sp_read_fail_total;
		public long sp_write_total;
		public long sp_write_fail_total;
		
		public long file_read_total;
		public long file_read_fail_total;
		public long file_write_total;
		public long file_write_fail_total;
		
		public long orm_query_total;
		public long orm_query_fail_total;
		public long orm_update_total;
		public long orm_update_fail_total;
		
		/**
		 * Collects comma-terminated detail entries from fillBehavorParam. reportSampleLog joins
		 * the three builders and removes the final comma.
		 */
		public StringBuilder stringBuilder = new StringBuilder();
	}
}
