package cn.ralvitor.ecalendar.nongliManager;

public final class CnNongLiManager {
}
