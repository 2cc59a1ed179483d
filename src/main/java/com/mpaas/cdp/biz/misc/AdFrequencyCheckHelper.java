/*
 * Decides whether a timestamp falls within any schedule in a list. isMatched splits each schedule
 * on @ into five fields and compares them, in order, against minute, hour, day of month, month and
 * day of week. getFieldValue reads each of those values from a Calendar in normalised form, and
 * isFieldMatched tests one field's text against one value. A timestamp matches when every field of
 * at least one schedule matches.
 */
package com.mpaas.cdp.biz.misc;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-mpaas-cdp-cdp", Level = "product")
public class AdFrequencyCheckHelper {
    /**
     * Order of the Calendar fields that the five schedule fields are compared with; its length is
     * also the required field count.
     */
    private static final int FIELD_TYPE[] = {Calendar.MINUTE, Calendar.HOUR_OF_DAY, Calendar.DATE,
            Calendar.MONTH, Calendar.DAY_OF_WEEK};
    private static final String SPILT_CHAR = "@";

    /**
     * 频率检查
     */
    public static boolean isMatched(List<String> schedules, long date) {
        // 1. 非空保护
        if (schedules == null || schedules.size() == 0 || date <= 0) {
            return false;
        }
        // 2. 开始比较
        Calendar current = Calendar.getInstance();
        // Calendar.getInstance uses the device's default time zone, so the same timestamp can fall
        // in different hours on devices set to different zones.
        current.setTime(new Date(date));
        boolean finalCheckResult = false;
        schedules:
        for (String schedule : schedules) {
            if (null == schedule) {
                continue;
            }
            // 2.1 拆分频率字段
            String[] fields = schedule.split(SPILT_CHAR);
            // 头部预检
            if (fields == null || fields.length != FIELD_TYPE.length) {
                // String.split drops trailing empty strings, so a schedule such as *@*@*@*@ with
                // an empty last field yields four fields and is skipped like any other malformed
                // schedule.
                continue;
            }
            // 2.2 开始比较工作
            for (int j = 0; j < fields.length; j++) {
                String field = fields[j];
                // 获取当前时间
                int currentFieldValue = getFieldValue(current, FIELD_TYPE[j]);
                // 比较
                if (isFieldMatched(field, currentFieldValue)) {
                    // The result becomes true only after the fifth field matches, and a mismatch
                    // on any earlier field jumps straight to the next schedule. For example,
                    // 30@8-10@*@1,6@1-5 matches 09:30 on a Monday in January.
                    if (j == fields.length - 1) {
                        finalCheckResult = true;
                    }
                    continue;
                } else {
                    // 匹配中断，跳至下一次配置
                    continue schedules;
                }
            }
            // 2.3 匹配完成
            if (finalCheckResult) {
                return true;
            }

        }
        return false;
    }

    /**
     * 判断当前字段是否匹配该条频率规则
     */
    private static boolean isFieldMatched(String field, int currentFieldValue) {
        // 非空判断
        if (StringUtils.isEmpty(field) || currentFieldValue < 0) {
            return false;
        }
        // 1. *
        if (StringUtils.equals(field, "*")) {
            return true;
        }
        // 2. 数字
        if (isInteger(field)) {
            // A plain integer, including a negative one, must equal the value exactly.
            return Integer.parseInt(field) == currentFieldValue;
        }

        // 3，走到这里说明这是组合频率
        // 3.1 ,号
        if (StringUtils.contains(field, ',')) {
            // 按照,拆分
            String[] fields = field.split(",");
            if (fields == null || fields.length == 0) {
                return false;
            }
            // Parts of a list that are not integers are skipped rather than failing the field, so
            // 5,x,10 matches 5 or 10, and a range such as 2-3 inside a list is never expanded.
            for (int i = 0; i < fields.length; i++) {
                if (!isInteger(fields[i])) {
                    continue;
                }
                // 说明有匹配的
                if (Integer.parseInt(fields[i]) == currentFieldValue) {
                    return true;
                }
            }
            return false; // 循环结束依旧匹配不到，则返回false
        } else if (StringUtils.contains(field, '-')) { // 3.2 - 号
            // 按照-拆分
            String[] fields = field.split("-");
            // A range needs exactly two parts and is inclusive at both ends, so 8-10 matches 8, 9
            // and 10. A reversed range such as 10-8 matches nothing, and a non-numeric end fails
            // parsing and returns false.
            if (fields == null || fields.length != 2) {
                return false;
            }
            try {
                int startValue = Integer.parseInt(fields[0]);
                int endValue = Integer.parseInt(fields[1]);
                if (startValue == -1 || endValue == -1) {
                    throw new Exception();
                }
                if (currentFieldValue >= startValue && currentFieldValue <= endValue) {
                    return true;
                }
            } catch (Exception e) {
                // 解析异常返回false
                return false;
            }

        }

        return false;
    }

    /**
     * 判断字符串是否是整型
     *
     */
    private static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 配置由5个字段组成：分，时，日，月，周，以@分隔
     */
    private static int getFieldValue(Calendar current, int fieldType) {

        // Calendar numbers months from 0 and starts the week with Sunday as 1. Both are shifted so
        // that January is 1 and the week runs from Monday as 1 to Sunday as 7; for example,
        // Saturday (7) becomes 6.
        int currentValue;
        // 对月和星期做调整
        if (fieldType == Calendar.MONTH) {
            // 月从0开始
            currentValue = current.get(fieldType) + 1;
        } else if (fieldType == Calendar.DAY_OF_WEEK) {
            // 星期天从1开始
            int value = current.get(fieldType);
            currentValue = value != 1 ? value - 1 : 7;
        } else {
            currentValue = current.get(fieldType);
        }

        return currentValue;

    }

}
